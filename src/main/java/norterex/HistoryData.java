package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A snapshot of a repository's history as the journal loaded it: the refs, the followed local, remote and auxiliary branches, and the commits around them, newest first. */
public final class HistoryData {
    /** Membership bits: reachable from the local branch (or the detached HEAD). */
    public static final int LOCAL = 1;
    /** Reachable from the remote branch. */
    public static final int REMOTE = 2;
    /** Reachable from the auxiliary branch. */
    public static final int AUXILIARY = 4;

    @NotNull
    private final Repository repository;
    @NotNull
    private final List<BranchRef> branches;
    @NotNull
    private final Map<ObjectId, List<BranchRef>> refsByCommit;
    @Nullable
    private final BranchRef localBranch;
    @Nullable
    private final BranchRef remoteBranch;
    @Nullable
    private final BranchRef auxiliaryBranch;
    @Nullable
    private final ObjectId head;
    @NotNull
    private final Map<BranchKind, ObjectId> tips;
    @NotNull
    private final List<RevCommit> commits;
    @NotNull
    private final Map<ObjectId, Integer> membership;
    @NotNull
    private final Set<ObjectId> rewritten;

    HistoryData(@NotNull Repository repository, @NotNull List<BranchRef> branches, @NotNull Map<ObjectId, List<BranchRef>> refsByCommit,
                @Nullable BranchRef localBranch, @Nullable BranchRef remoteBranch, @Nullable BranchRef auxiliaryBranch,
                @Nullable ObjectId head, @NotNull Map<BranchKind, ObjectId> tips, @NotNull List<RevCommit> commits,
                @NotNull Map<ObjectId, Integer> membership, @NotNull Set<ObjectId> rewritten) {
        this.repository = repository;
        this.branches = Collections.unmodifiableList(branches);
        this.refsByCommit = refsByCommit;
        this.localBranch = localBranch;
        this.remoteBranch = remoteBranch;
        this.auxiliaryBranch = auxiliaryBranch;
        this.head = head;
        this.tips = tips;
        this.commits = Collections.unmodifiableList(commits);
        this.membership = membership;
        this.rewritten = rewritten;
    }

    @NotNull
    public Repository getRepository() {
        return repository;
    }

    /** All refs: local and remote branches and tags. */
    @NotNull
    public List<BranchRef> getBranches() {
        return branches;
    }

    /** The checked-out branch; null for a detached HEAD. */
    @Nullable
    public BranchRef getLocalBranch() {
        return localBranch;
    }

    /** The upstream of the local branch; null when it has none. */
    @Nullable
    public BranchRef getRemoteBranch() {
        return remoteBranch;
    }

    @Nullable
    public BranchRef getAuxiliaryBranch() {
        return auxiliaryBranch;
    }

    @Nullable
    public ObjectId getHead() {
        return head;
    }

    @Nullable
    public ObjectId getTip(@NotNull BranchKind kind) {
        return tips.get(kind);
    }

    @NotNull
    public List<BranchRef> getRefs(@NotNull AnyObjectId commit) {
        final List<BranchRef> refs = refsByCommit.get(commit);
        return refs != null ? refs : Collections.emptyList();
    }

    /** The loaded commits, children before parents as far as commit times allow. */
    @NotNull
    public List<RevCommit> getCommits() {
        return commits;
    }

    /** LOCAL, REMOTE and AUXILIARY bits of the branches the commit is reachable from. */
    public int getMembership(@NotNull AnyObjectId commit) {
        final Integer bits = membership.get(commit);
        return bits != null ? bits : 0;
    }

    public boolean isRewritten(@NotNull AnyObjectId commit) {
        return rewritten.contains(commit);
    }
}
