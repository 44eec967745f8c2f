package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.ConfigConstants;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The branches of a repository as a scan read them: the local branches, the checked-out one, the Git-Flow branch set and its integration target (gitflow.branch.develop). */
public final class BranchList {
    private static final Logger LOG = LogFactory.getLogger("norterex.model.branches");

    @NotNull
    private final List<BranchRef> branches;
    @Nullable
    private final BranchRef headRef;
    @Nullable
    private final BranchRef targetRef;
    @Nullable
    private final BranchSet branchSet;

    private BranchList(@NotNull List<BranchRef> branches, @Nullable BranchRef headRef, @Nullable BranchRef targetRef, @Nullable BranchSet branchSet) {
        this.branches = branches;
        this.headRef = headRef;
        this.targetRef = targetRef;
        this.branchSet = branchSet;
    }

    /** No branches (a repository that has not been read). */
    @NotNull
    public static BranchList create() {
        return new BranchList(Collections.emptyList(), null, null, null);
    }

    @NotNull
    public static BranchList of(@NotNull JGitRepository repository, @Nullable PathResolver resolver) {
        Repository repo = repository.getRepository();
        List<BranchRef> branches = new ArrayList<>();
        BranchRef headRef = null;
        try {
            for (Ref ref : repo.getRefDatabase().getRefsByPrefix(Constants.R_HEADS)) {
                branches.add(BranchRef.fromName(ref.getName()));
            }
            String head = repo.getFullBranch();
            if (head != null && head.startsWith(Constants.R_HEADS)) {
                headRef = BranchRef.fromName(head);
            }
        } catch (IOException e) {
            LOG.warn("Can't read the branches of " + repository + ": " + e.getMessage());
        }
        String develop = repo.getConfig().getString("gitflow", ConfigConstants.CONFIG_BRANCH_SECTION, "develop");
        BranchRef targetRef = develop != null ? BranchRef.fromName(Constants.R_HEADS + develop) : null;
        return new BranchList(branches, headRef, targetRef, BranchSet.create(repository, resolver));
    }

    /** The local branches. */
    @NotNull
    public List<BranchRef> getBranches() {
        return branches;
    }

    /** The checked-out local branch; null with a detached HEAD. */
    @Nullable
    public BranchRef getHeadRef() {
        return headRef;
    }

    /** The Git-Flow develop branch; null when Git-Flow is not configured. */
    @Nullable
    public BranchRef getTargetRef() {
        return targetRef;
    }

    @Nullable
    public BranchSet getBranchSet() {
        return branchSet;
    }
}
