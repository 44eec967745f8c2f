/*
 * Shared DialogIcon instances for the three system dialog images, so callers can pick one by name.
 */
package norterex;

import org.eclipse.swt.SWT;

public final class DialogIcons {
    public static final DialogIcon WARNING = new DialogIcon(SWT.ICON_WARNING);
    public static final DialogIcon INFORMATION = new DialogIcon(SWT.ICON_INFORMATION);
    public static final DialogIcon ERROR = new DialogIcon(SWT.ICON_ERROR);
}
