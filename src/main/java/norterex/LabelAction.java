package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "Show Branch Labels": shows or hides the branch and tag labels in the graph of every journal (the
 * Journal view and the Log windows); the choice is the journals' setting.
 */
public final class LabelAction extends ToolbarAction {
    @NotNull
    private final Settings settings;
    @NotNull
    private final BranchView view;

    public LabelAction(@NotNull RepositoryState root, @NotNull Settings settings, @NotNull BranchView view) {
        super("Show Branch Labels");
        this.settings = settings;
        this.view = view;
        setToggle(true);
        setTooltip("Show the branches and tags at their commits in the journal's graph.");
    }

    @Override
    public boolean isSelected() {
        return settings.getBoolean(ShowBranchLabelsAction.KEY, true);
    }

    @Override
    protected void execute() {
        boolean show = !settings.getBoolean(ShowBranchLabelsAction.KEY, true);
        settings.setBoolean(ShowBranchLabelsAction.KEY, show);
        for (CommitJournalPanel journal : LogWindow.getJournals(view)) {
            ShowBranchLabelsAction.apply(journal, show);
        }
        firePropertyChange(SELECTED);
    }
}
