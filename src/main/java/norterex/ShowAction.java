/*
 * A toggle toolbar item for one files.show preference. For "subdirectories" its selected state is
 * read from Settings, and for other kinds from FilterAction. Executing it stores the inverse of
 * the current state, announces the selection change and refreshes the window's status.
 */
package norterex;

/** Toggles the preference files.show.KIND: a FilterAction kind, or "subdirectories" for a flat list. */
public final class ShowAction extends ToolbarAction {
    private final Settings settings;
    private final BranchView view;
    private final String kind;

    public ShowAction(RepositoryState root, Settings settings, BranchView view) {
        this(root, settings, view, "subdirectories", "Files from Subdirectories");
    }

    public ShowAction(RepositoryState root, Settings settings, BranchView view, String kind, String title) {
        super(title);
        this.settings = settings;
        this.view = view;
        this.kind = kind;
        setToggle(true);
    }

    @Override
    public boolean isSelected() {
        return kind.equals("subdirectories") ? settings.getBoolean("files.show.subdirectories", false) : FilterAction.isShown(kind);
    }

    @Override
    protected void execute() {
        // The inverse is read before firePropertyChange, so listeners then see the newly stored
        // value.
        settings.setBoolean("files.show." + kind, !isSelected());
        firePropertyChange(SELECTED);
        view.getWindow().showStatus();
    }
}
