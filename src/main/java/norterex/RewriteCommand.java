/*
 * Asks a subclass which commits to rewrite, walks the current branch to list every commit from the
 * earliest of them up to HEAD, then lets the subclass cherry-pick that list and finishes the
 * picker at the commit it returns. Calls flow from handle to execute(Object) to
 * execute(RepositoryFactory). The repository is opened for each run and closed when the run ends.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A command that rewrites commits of the current branch: it re-picks every commit from the earliest rewritten one up to the branch tip with a CherryPicker, then moves the branch. */
public abstract class RewriteCommand implements CommandHandler {
    @NotNull
    private final String title;
    @NotNull
    private final Project project;
    @NotNull
    private final JournalPanel journalPanel;
    @NotNull
    private final GitContext context;
    @NotNull
    private final UiContext uiContext;

    protected RewriteCommand(@NotNull String title, @NotNull Project project, @NotNull JournalPanel journalPanel, @NotNull GitContext context, @NotNull UiContext uiContext) {
        this.title = title;
        this.project = project;
        this.journalPanel = journalPanel;
        this.context = context;
        this.uiContext = uiContext;
    }

    /** The argument is a RepositoryFactory. */
    @NotNull
    @Override
    public Set getTypes() {
        return Collections.singleton(RepositoryFactory.class);
    }

    /**
     * Re-picks ids, earliest first, using the hint from resolveRevisions. The returned commit is
     * what picker.finish receives.
     */
    @NotNull
    protected abstract CommitId cherryPick(@NotNull List<CommitId> ids, @Nullable Object hint, @NotNull CherryPicker picker, @NotNull Context ctx) throws ProcessException;

    /**
     * The result's first value must be a Pair of a Set of CommitId and a Boolean first-parent
     * flag. Its second value is the hint passed to cherryPick.
     */
    @NotNull
    protected abstract Pair resolveRevisions(@NotNull JGitRepository repo) throws ProcessException;

    @Nullable
    @Override
    public EdtAction handle(@Nullable Object argument, @NotNull CommandProgress progress, @NotNull CommandListener listener, @NotNull Context context, @NotNull Options options) throws ProcessException {
        return execute(argument, progress, listener, context, options);
    }

    /** The factory must be a RepositoryFactory. */
    @Nullable
    public EdtAction execute(@NotNull Object repoFactory, @NotNull StateCache cache, @NotNull CommandListener listener, @NotNull Context ctx, @NotNull Options options) throws ProcessException {
        // An argument that is not a RepositoryFactory fails here with a ClassCastException.
        return execute((RepositoryFactory) repoFactory, cache, listener, ctx, options);
    }

    /** Rewrites the commits of the project's current branch and tells the listener. */
    @Nullable
    public EdtAction execute(@NotNull RepositoryFactory repoFactory, @NotNull StateCache cache, @NotNull CommandListener listener, @NotNull Context ctx, @NotNull Options options) throws ProcessException {
        try (GitRepository repository = repoFactory.create(new RepositoryLocation(project.getDirectory()))) {
            JGitRepository repo = repository.getRepo();
            Pair revisions = resolveRevisions(repo);
            Pair targets = (Pair) revisions.getFirst();
            @SuppressWarnings("unchecked")
            Set<CommitId> commits = (Set<CommitId>) targets.getFirst();
            // A null or non-Boolean second value counts as false.
            boolean firstParent = Boolean.TRUE.equals(targets.getSecond());
            List<CommitId> ids = collectRange(repo.getRepository(), commits, firstParent);
            // Cancellation is checked once the range is known and before any commit is rewritten.
            if (options.isCancelled()) {
                throw new OperationCancelledException();
            }
            CherryPicker picker = new CherryPicker(repository, journalPanel::getEditedMessage);
            CommitId start = cherryPick(ids, revisions.getSecond(), picker, ctx);
            picker.finish(start);
            // Success is reported for all scopes, and no follow-up action is returned.
            listener.onResult(null, Scope.ALL, true);
            return null;
        }
    }

    /** The commits from the earliest of the commits up to HEAD, earliest first. */
    @NotNull
    private static List<CommitId> collectRange(@NotNull Repository repository, @NotNull Set<CommitId> commits, boolean firstParent) throws ProcessException {
        try (RevWalk walk = new RevWalk(repository)) {
            ObjectId head = repository.resolve(Constants.HEAD);
            if (head == null) {
                throw new ProcessException("The repository has no commits.");
            }
            // With first-parent set, side branches merged into the branch are not walked, so their
            // commits neither appear in the range nor count as found.
            walk.setFirstParent(firstParent);
            // Topological order reversed yields parents before children, which gives the
            // earliest-first list.
            walk.sort(RevSort.TOPO);
            walk.sort(RevSort.REVERSE, true);
            walk.markStart(walk.parseCommit(head));
            for (CommitId id : commits) {
                // Marking each commit's parents uninteresting cuts the walk just below that
                // commit. For A-B-C with HEAD at C and commits {B}, A is cut and the walk yields
                // B, C. A root commit has no parents, so with one the walk runs back to the first
                // commit.
                for (RevCommit parent : walk.parseCommit(id.toObjectId()).getParents()) {
                    walk.markUninteresting(walk.parseCommit(parent));
                }
            }
            List<CommitId> range = new ArrayList<>();
            // Any commit the walk never yields is not reachable from HEAD along this walk, and one
            // of them is named in the error.
            Set<CommitId> missing = new HashSet<>(commits);
            for (RevCommit commit : walk) {
                CommitId id = CommitId.of(commit);
                missing.remove(id);
                range.add(id);
            }
            if (!missing.isEmpty()) {
                throw new ProcessException("Commit " + CommitIdFormat.toShortString(missing.iterator().next()) + " is not on the current branch.");
            }
            return range;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }
}
