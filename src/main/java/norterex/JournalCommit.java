package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One journal row: a commit with the branch it belongs to and its place in the graph. */
public final class JournalCommit implements LogEntry, Sortable {
    @NotNull
    private final Repository repository;
    @NotNull
    private final RevCommit commit;
    @NotNull
    private final CommitId id;
    @NotNull
    private final BranchKind branchKind;
    private final int membership;
    private final boolean head;
    @NotNull
    private final List<BranchRef> refs;
    private final SortState sortState = new SortState();
    private final List<JournalCommit> parents = new ArrayList<>();
    private boolean tip;
    private LaneInfo laneInfo;
    private GraphNode node;

    /** membership holds the HistoryData bits of the branches that reach the commit. */
    JournalCommit(@NotNull Repository repository, @NotNull RevCommit commit, @NotNull BranchKind branchKind, int membership, boolean head, @NotNull List<BranchRef> refs) {
        this.repository = repository;
        this.commit = commit;
        this.id = CommitId.of(commit);
        this.branchKind = branchKind;
        this.membership = membership;
        this.head = head;
        this.refs = refs;
    }

    @NotNull
    public Repository getRoot() {
        return repository;
    }

    @NotNull
    public String getRepositoryKey() {
        return repository.getId();
    }

    @NotNull
    public CommitId getId() {
        return id;
    }

    @NotNull
    public RevCommit getCommit() {
        return commit;
    }

    @NotNull
    public BranchKind getBranchKind() {
        return branchKind;
    }

    /** Reachable from the remote branch. */
    public boolean isPushed() {
        return (membership & HistoryData.REMOTE) != 0;
    }

    public boolean isHeadCommit() {
        return head;
    }

    /** The tip of a displayed branch. */
    public boolean isTip() {
        return tip;
    }

    void setTip(boolean tip) {
        this.tip = tip;
    }

    /** Set on the first-parent line of a displayed branch, null elsewhere. */
    @Nullable
    public LaneInfo getLaneInfo() {
        return laneInfo;
    }

    void setLaneInfo(@Nullable LaneInfo laneInfo) {
        this.laneInfo = laneInfo;
    }

    @NotNull
    public GraphNode getNode() {
        return node;
    }

    void setNode(@NotNull GraphNode node) {
        this.node = node;
    }

    /** The shown parents, first parent first. */
    @NotNull
    public List<JournalCommit> getParents() {
        return Collections.unmodifiableList(parents);
    }

    void addParent(@NotNull JournalCommit parent) {
        parents.add(parent);
    }

    /** A pair (parent, first parent?) per shown parent. */
    @NotNull
    public List<Pair> getLinks() {
        final List<Pair> links = new ArrayList<>();
        for (int i = 0; i < parents.size(); i++) {
            links.add(new Pair(parents.get(i), commit.getParentCount() > 0 && commit.getParent(0).equals(parents.get(i).commit)));
        }
        return links;
    }

    /** The branches and tags pointing at this commit. */
    @NotNull
    public List<BranchRef> getRefs() {
        return refs;
    }

    /** Why the journal can't rewrite this commit, or null when it can. */
    @Nullable
    public String getModifyRestriction() {
        if ((membership & HistoryData.LOCAL) == 0) {
            return "it is not part of the current branch";
        }
        if (commit.getParentCount() > 1) {
            return "it is a merge commit";
        }
        return null;
    }

    @NotNull
    @Override
    public Date getDate() {
        return Date.from(commit.getAuthorIdent().getWhenAsInstant());
    }

    @NotNull
    @Override
    public String getMessage() {
        return commit.getFullMessage();
    }

    @NotNull
    public String getSubject() {
        return commit.getShortMessage();
    }

    @NotNull
    public String getAuthor() {
        return commit.getAuthorIdent().getName();
    }

    @NotNull
    @Override
    public SortState getState() {
        return sortState;
    }

    @Override
    public String toString() {
        return id.asString();
    }
}
