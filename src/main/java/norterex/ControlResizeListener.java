/*
 * Asks the owning RepositoryViewPanel to update its layout whenever the watched control is moved
 * or resized. Both events take the same path.
 */
package norterex;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class ControlResizeListener extends ControlAdapter {
	final RepositoryViewPanel owner;

	ControlResizeListener(RepositoryViewPanel owner) {
		this.owner = owner;
		super();
	}

	public void controlMoved(ControlEvent e) {
		this.owner.updateLayout();
	}

	public void controlResized(ControlEvent e) {
		this.owner.updateLayout();
	}
}
