package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Merge of the commit selected in the Journal into the checked-out branch (the commit-level form
 * of Merge).
 */
public final class ShowAllAction extends MergeAction {

    public ShowAllAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        super(MergeTexts.label(), root, view, false);
        setTooltip("Merge the selected commit into the checked-out branch.");
    }

    @Override
    @Nullable
    protected Target getTarget() {
        return getTarget(root, view, true);
    }
}
