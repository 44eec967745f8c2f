/*
 * Loads and caches, per repository id, the commits that show how HEAD, its upstream tracking
 * branch and an auxiliary branch diverge. getHistory looks in the cache under the lock, loads
 * outside it, and stores non-null results; invalidate, refresh and a changed common-commit limit
 * clear the cache. load collects head, remote and tag refs that reach commits. It then finds the
 * commits each tip reaches alone, up to ONLY_LIMIT per tip, and marks remote-only commits whose
 * identity matches a local-only one as rewritten. Finally it walks all tips, keeping those
 * branch-only commits plus up to maxCommonCommits commits that two or more tips share.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevFlag;
import org.eclipse.jgit.revwalk.RevObject;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Loads the journal history of a repository through JGit and keeps it until invalidate. */
public final class CommitJournal {
    private static final Logger LOG = LogFactory.getLogger("norterex.journal");

    /**
     * This is the most commits collected per tip in the branch-only walk; any further part of a
     * long divergent history is not loaded.
     */
    static final int ONLY_LIMIT = 1000;

    @NotNull
    private final RepositoryStateProvider states;
    /**
     * Histories are keyed by repository id, and both this map and maxCommonCommits are guarded by
     * this object's lock.
     */
    private final Map<String, HistoryData> cache = new HashMap<>();
    private CommitJournalPanel panel;
    /**
     * This is the most commits reached by two or more tips that load adds; it is applied only when
     * there are at least two tips.
     */
    private int maxCommonCommits = 50;

    public CommitJournal(@NotNull RepositoryStateProvider states) {
        this.states = states;
    }

    public void setPanel(@NotNull CommitJournalPanel panel) {
        this.panel = panel;
    }

    public synchronized void setMaxCommonCommits(int maxCommonCommits) {
        // A changed limit clears the cache because cached histories were cut at the old limit,
        // while setting the same value keeps them.
        if (this.maxCommonCommits != maxCommonCommits) {
            this.maxCommonCommits = maxCommonCommits;
            cache.clear();
        }
    }

    /** Drops the loaded histories; the next getHistory reads the repository again. */
    public synchronized void invalidate() {
        cache.clear();
    }

    /** Reloads the history and rebuilds the panel's rows. */
    public void refresh() {
        // The cache is cleared before the panel rebuilds, so histories read from then on are
        // loaded anew.
        invalidate();
        if (panel != null) {
            panel.refresh();
        }
    }

    /** Null when the repository can't be read or has no commit yet. */
    @Nullable
    public HistoryData getHistory(@NotNull Repository repository) {
        final String key = repository.getId();
        final int commonLimit;
        // The limit is read under the same lock as the lookup, and the load runs outside it so a
        // slow read doesn't block other callers. Two threads that miss at once may both load, and
        // the later put wins.
        synchronized (this) {
            final HistoryData data = cache.get(key);
            if (data != null) {
                return data;
            }
            commonLimit = maxCommonCommits;
        }
        final HistoryData data;
        try {
            data = load(repository, commonLimit);
        }
        catch (IOException e) {
            // A read failure is logged and nothing is cached, so the next call tries again.
            LOG.warn("Can't read the history of " + key + ": " + e.getMessage());
            return null;
        }
        // A null result (no HEAD commit) is not cached, so the repository is read again on the
        // next call.
        if (data != null) {
            synchronized (this) {
                cache.put(key, data);
            }
        }
        return data;
    }

    @Nullable
    private HistoryData load(@NotNull Repository repository, int commonLimit) throws IOException {
        // Both the git repository and the walk are closed when load returns or throws.
        try (org.eclipse.jgit.lib.Repository git = repository.openGit(); RevWalk walk = new RevWalk(git)) {
            // ^{commit} peels HEAD to a commit, and resolve gives null on an unborn branch.
            final ObjectId head = git.resolve(Constants.HEAD + "^{commit}");
            if (head == null) {
                return null;
            }
            final String fullBranch = git.getFullBranch();
            // Only a branch under refs/heads counts as local, so a detached HEAD leaves
            // localBranch null.
            final BranchRef localBranch = fullBranch != null && fullBranch.startsWith(Constants.R_HEADS) ? BranchRef.fromName(fullBranch) : null;

            final List<BranchRef> branches = new ArrayList<>();
            final Map<ObjectId, List<BranchRef>> refsByCommit = new HashMap<>();
            for (Ref ref : git.getRefDatabase().getRefs()) {
                final String name = ref.getName();
                // Symbolic refs are skipped so that each branch appears once, and only heads,
                // remote-tracking branches and tags are kept.
                if (ref.isSymbolic() || !(name.startsWith(Constants.R_HEADS) || name.startsWith(Constants.R_REMOTES) || name.startsWith(Constants.R_TAGS))) {
                    continue;
                }
                final ObjectId target = ref.getObjectId();
                if (target == null) {
                    continue;
                }
                // Annotated tags are peeled to what they point at, and refs whose final target is
                // not a commit are dropped.
                final RevObject object = walk.peel(walk.parseAny(target));
                if (!(object instanceof RevCommit)) {
                    continue;
                }
                final BranchRef branchRef = BranchRef.fromName(name);
                branches.add(branchRef);
                // copy() turns the walk's RevCommit into a plain ObjectId key.
                refsByCommit.computeIfAbsent(object.copy(), id -> new ArrayList<>()).add(branchRef);
            }

            BranchRef remoteBranch = null;
            if (localBranch != null) {
                // The upstream comes from the branch's remote and merge config, and it counts only
                // if that remote-tracking ref exists locally.
                final String tracking = new BranchConfig(git.getConfig(), org.eclipse.jgit.lib.Repository.shortenRefName(fullBranch)).getRemoteTrackingBranch();
                if (tracking != null && git.exactRef(tracking) != null) {
                    remoteBranch = BranchRef.fromName(tracking);
                }
            }
            // The auxiliary branch is looked up under the local branch, or under BranchRef.NONE
            // when HEAD is detached.
            BranchRef auxiliaryBranch = states.get(repository).getAuxiliaryBranches().get(localBranch != null ? localBranch : BranchRef.NONE);
            // It is dropped when it is no longer among the collected refs or when it duplicates
            // the local or remote branch, which already have their own tips.
            if (auxiliaryBranch != null && (!branches.contains(auxiliaryBranch) || auxiliaryBranch.equals(localBranch) || auxiliaryBranch.equals(remoteBranch))) {
                auxiliaryBranch = null;
            }

            final Map<BranchKind, ObjectId> tips = new HashMap<>();
            // HEAD is the AHEAD tip even when detached.
            tips.put(BranchKind.AHEAD, head);
            if (remoteBranch != null) {
                tips.put(BranchKind.INCOMING, git.resolve(remoteBranch.getFullName() + "^{commit}"));
            }
            if (auxiliaryBranch != null) {
                tips.put(BranchKind.AUXILIARY, git.resolve(auxiliaryBranch.getFullName() + "^{commit}"));
            }
            // Tips that failed to resolve are removed, so later code treats a missing key as an
            // absent tip.
            tips.values().removeIf(id -> id == null);

            // kinds and bits are parallel arrays in which index k pairs a branch kind with its
            // membership bit.
            final BranchKind[] kinds = {BranchKind.AHEAD, BranchKind.INCOMING, BranchKind.AUXILIARY};
            final int[] bits = {HistoryData.LOCAL, HistoryData.REMOTE, HistoryData.AUXILIARY};

            // The commits only one branch reaches, with the identities of local-only and
            // remote-only commits for the rewritten check.
            final Map<ObjectId, Integer> membership = new HashMap<>();
            final Set<String> localIdentities = new HashSet<>();
            final Map<ObjectId, String> remoteIdentities = new HashMap<>();
            for (int k = 0; k < kinds.length; k++) {
                final ObjectId tip = tips.get(kinds[k]);
                if (tip == null) {
                    continue;
                }
                // Walking from one tip with the others marked uninteresting yields the commits
                // only that tip reaches. For local A-B-C and upstream A-B-D, AHEAD gives C and
                // INCOMING gives D, while A and B go to neither.
                try (RevWalk only = new RevWalk(git)) {
                    only.markStart(only.parseCommit(tip));
                    for (int j = 0; j < kinds.length; j++) {
                        final ObjectId other = tips.get(kinds[j]);
                        if (j != k && other != null) {
                            only.markUninteresting(only.parseCommit(other));
                        }
                    }
                    int count = 0;
                    for (RevCommit commit : only) {
                        // These sets are disjoint across tips, so each commit here gets exactly
                        // one bit and no put overwrites another.
                        membership.put(commit.copy(), bits[k]);
                        if (kinds[k] == BranchKind.AHEAD) {
                            localIdentities.add(identity(commit));
                        }
                        else if (kinds[k] == BranchKind.INCOMING) {
                            remoteIdentities.put(commit.copy(), identity(commit));
                        }
                        // The cap is per tip, so at most three times ONLY_LIMIT commits enter
                        // membership in this loop.
                        if (++count >= ONLY_LIMIT) {
                            break;
                        }
                    }
                }
            }
            final Set<ObjectId> rewritten = new HashSet<>();
            // A remote-only commit whose author, author date and message match a local-only commit
            // is marked rewritten, as a rebase of pushed commits leaves them.
            remoteIdentities.forEach((id, identity) -> {
                if (localIdentities.contains(identity)) {
                    rewritten.add(id);
                }
            });

            // One walk over all branches, newest first; carried flags tell which branches reach a
            // common commit.
            final RevFlag[] flags = new RevFlag[kinds.length];
            for (int k = 0; k < kinds.length; k++) {
                final ObjectId tip = tips.get(kinds[k]);
                // Each kind gets a flag that carry() passes on to parents during the walk, and
                // only tips that resolved are flagged and marked as starts.
                flags[k] = walk.newFlag(kinds[k].name());
                walk.carry(flags[k]);
                if (tip != null) {
                    final RevCommit start = walk.parseCommit(tip);
                    start.add(flags[k]);
                    walk.markStart(start);
                }
            }
            // TOPO ordering never emits a commit before its children.
            walk.sort(org.eclipse.jgit.revwalk.RevSort.TOPO);
            final List<RevCommit> commits = new ArrayList<>();
            // onlyLeft counts branch-only commits not yet met, and the loop ends once all of them
            // are found and the common quota is used up.
            int onlyLeft = membership.size();
            int common = 0;
            // With a single tip no commit is shared by two branches, so none are loaded. With HEAD
            // and upstream and a limit of 50, the walk stops after the last branch-only commit and
            // 50 shared commits.
            final int limit = tips.size() > 1 ? commonLimit : 0;
            for (RevCommit commit = walk.next(); commit != null && (onlyLeft > 0 || common < limit); commit = walk.next()) {
                // The lookup works with a RevCommit because the keys compare by object id.
                if (membership.containsKey(commit)) {
                    commits.add(commit);
                    onlyLeft--;
                    continue;
                }
                int reached = 0;
                // reached is the OR of the bits of every tip whose flag the commit carries; a
                // commit reached from HEAD and its upstream gets LOCAL|REMOTE.
                for (int k = 0; k < kinds.length; k++) {
                    if (commit.has(flags[k])) {
                        reached |= bits[k];
                    }
                }
                // A commit one branch alone reaches but beyond ONLY_LIMIT is not loaded.
                if (Integer.bitCount(reached) >= 2 && common < limit) {
                    // A shared commit is stored with its combined bits, alongside the single-bit
                    // branch-only commits.
                    membership.put(commit.copy(), reached);
                    commits.add(commit);
                    common++;
                }
            }
            return new HistoryData(repository, branches, refsByCommit, localBranch, remoteBranch, auxiliaryBranch, head, tips, commits, membership, rewritten);
        }
    }

    /** Author, author date and full message: what a rebase keeps. */
    @NotNull
    private static String identity(@NotNull RevCommit commit) {
        final PersonIdent author = commit.getAuthorIdent();
        // NUL separators keep adjacent fields apart, so the name "ab" with the mail "c" differs
        // from "a" with "bc"; the author date is compared in epoch milliseconds.
        return author.getName() + "\0" + author.getEmailAddress() + "\0" + author.getWhenAsInstant().toEpochMilli() + "\0" + commit.getFullMessage();
    }
}
