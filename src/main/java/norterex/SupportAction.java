/*
 * A feedback action for support requests. Instances come only from create, which returns null when
 * no support info is given.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

public class SupportAction extends FeedbackAction {
    private SupportAction(ApplicationServices.SupportInfo supportInfo) {
        // The lambda picks the first shell of the current display each time it is called.
        super("Support", "Support Request", supportInfo, () -> Display.getCurrent().getShells()[0]);
    }

    /** Null when there is no support. */
    public static SupportAction create(ApplicationServices.SupportInfo supportInfo) {
        return supportInfo != null ? new SupportAction(supportInfo) : null;
    }
}
