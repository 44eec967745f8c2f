package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reset of the checked-out branch to the commit selected in the Journal (the commit-level form of
 * Reset).
 */
public final class ExpandAction extends ResetAction {

    public ExpandAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        super("Reset", root, view, false, null, null);
        setTooltip("Reset the HEAD to the selected commit.");
    }

    @Override
    @Nullable
    protected MergeAction.Target getTarget() {
        return MergeAction.getTarget(root, view, true);
    }
}
