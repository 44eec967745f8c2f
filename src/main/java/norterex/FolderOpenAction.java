/*
 * Menu action with a fixed label and folder path. Performing it opens that path through
 * FolderOpener on the display of the owner's main control.
 */
package norterex;

import com.miratra.toolbar.gui.FolderOpener;

public class FolderOpenAction extends MenuAction {
	private final String path;
	final RepositoryViewPanel owner;

	public FolderOpenAction(final RepositoryViewPanel owner, final String label, final String path) {
		this.owner = owner;
		super();
		this.setLabel(label);
		this.path = path;
	}

	@Override
	protected void perform() {
		FolderOpener.open(this.path, owner.mainControl.getDisplay());
	}
}
