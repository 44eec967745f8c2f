/*
 * Menu entries that forward to one of the main window's actions, chosen by id. Each factory fixes
 * a title and an ActionId and ignores its repository and node arguments. execute looks the action
 * up in the window's action table each time it runs and triggers it.
 */
package norterex;

/**
 * Runs one of the window's actions on its views (a view's menu entry).
 */
class ViewMenuAction extends ToolbarAction {
    private final MainWindow window;
    private final ActionId id;

    ViewMenuAction(String title, ToolbarHost toolbar, ActionId id) {
        super(title);
        // The toolbar must be the MainWindow itself; any other host fails with a
        // ClassCastException at construction.
        window = (MainWindow) toolbar;
        this.id = id;
    }

    static ViewMenuAction createViewMenu(ToolbarHost toolbar, RepositoryState root, NodeModel nodes) {
        return new ViewMenuAction("Maximize View", toolbar, ActionIds.MAXIMIZE_VIEW);
    }

    static ViewMenuAction createLayoutMenu(ToolbarHost toolbar, RepositoryState root, NodeModel nodes) {
        return new ViewMenuAction("Reset Layout", toolbar, ActionIds.RESET_PERSPECTIVE);
    }

    static ViewMenuAction createFilterMenu(ToolbarHost toolbar, RepositoryState root, NodeModel nodes) {
        return new ViewMenuAction("Filter Files", toolbar, ActionIds.FILTER_FILES);
    }

    static ViewMenuAction createSortMenu(ToolbarHost toolbar, RepositoryState root, NodeModel nodes) {
        return new ViewMenuAction("Files from Subdirectories", toolbar, ActionIds.SHOW_FILES_FROM_SUBDIRECTORIES);
    }

    @Override
    protected void execute() {
        window.getActions().getAction(id).trigger();
    }
}
