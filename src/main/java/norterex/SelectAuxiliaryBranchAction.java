/*
 * Each entry is a radio toggle whose selection is set once at construction; running it hands its
 * branch, or null for the none entry, to the journal panel.
 */
package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One entry of the "Show Auxiliary Branch" menu; the entry without a branch shows none. */
final class SelectAuxiliaryBranchAction extends ToolbarAction {
    @NotNull
    private final CommitJournalPanel panel;
    @Nullable
    private final BranchRef branch;

    SelectAuxiliaryBranchAction(@NotNull CommitJournalPanel panel, @Nullable BranchRef branch, @NotNull Repository repository,
                                @NotNull AuxiliaryBranches branches, @Nullable BranchRef activeBranch) {
        super(branch != null ? branch.getName() : "<none>");
        this.panel = panel;
        this.branch = branch;
        setToggle(true);
        setRadio(true);
        // Compares this entry's branch with the one stored for the active branch, using
        // BranchRef.NONE as the key when no branch is active; when nothing is stored, the null
        // entry matches.
        setSelected(Objects.equals(branches.get(activeBranch != null ? activeBranch : BranchRef.NONE), branch));
    }

    @Override
    protected void execute() {
        panel.setAuxiliaryBranch(branch);
    }
}
