/*
 * Rewrites a run of commits. start takes the branch tip; pick then either reuses each commit or
 * copies it with git commit-tree; finish moves the branch with git update-ref. A map from original
 * to new ids ties the steps together, so a child picked after its parent is rebuilt on the
 * parent's copy. pick and finish throw IllegalStateException before the first start.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Re-creates commits of a branch on their rewritten parents, with new messages where the user edited them, and finally moves the branch. */
public final class CherryPicker {
    @NotNull
    private final GitRepository repository;
    @NotNull
    private final Function<CommitId, String> editedMessages;
    /**
     * Maps each original commit id to the id that replaces it, which is the same id when the
     * commit was kept.
     */
    private final Map<ObjectId, ObjectId> rewritten = new HashMap<>();
    @Nullable
    private String refName;
    @Nullable
    private String targetName;
    /**
     * The last picked commit, or the branch tip right after start; finish moves the branch here.
     */
    @Nullable
    private ObjectId current;

    public CherryPicker(@NotNull GitRepository repository, @NotNull Function<CommitId, String> editedMessages) {
        this.repository = repository;
        this.editedMessages = editedMessages;
    }

    /** Starts rewriting the branch ref (e.g. "main"); the target, when given, is another branch that is moved as well if it points at a rewritten commit. */
    @NotNull
    public CommitId start(@NotNull String ref, @Nullable String target) throws ProcessException {
        refName = BranchRef.parse(ref).getFullName();
        targetName = target != null ? BranchRef.parse(target).getFullName() : null;
        ObjectId tip = resolve(refName);
        if (tip == null) {
            throw new ProcessException("Branch '" + ref + "' not found.");
        }
        // Drops mappings left over from an earlier run of the same picker.
        rewritten.clear();
        current = tip;
        return CommitId.of(tip);
    }

    @NotNull
    public CommitId pick(@NotNull CommitId id, boolean edit) throws ProcessException {
        if (refName == null) {
            throw new IllegalStateException("start must be called first");
        }
        RevCommit commit = parse(id.toObjectId());
        List<ObjectId> parents = new ArrayList<>();
        boolean changed = false;
        for (RevCommit parent : commit.getParents()) {
            // A parent that was never picked keeps its own id.
            ObjectId newParent = rewritten.getOrDefault(parent.toObjectId(), parent.toObjectId());
            changed |= !newParent.equals(parent);
            parents.add(newParent);
        }
        String message = edit ? editedMessages.apply(id) : null;
        // An edited message equal to the old one, or a null answer from editedMessages, leaves the
        // commit unchanged.
        changed |= message != null && !message.equals(commit.getFullMessage());
        if (message == null) {
            message = commit.getFullMessage();
        }

        // An untouched commit keeps its id, so commits before the first change are not copied at
        // all.
        ObjectId result = commit.toObjectId();
        if (changed) {
            List<String> args = new ArrayList<>();
            // The copy uses the original's tree, so its file contents are identical; one rewritten
            // parent gives commit-tree <tree> -p <new parent> -m <message>.
            args.add(commit.getTree().name());
            for (ObjectId parent : parents) {
                args.add("-p");
                args.add(parent.name());
            }
            args.add("-m");
            args.add(message);
            // Only the author is carried over; git fills in the committer from its own settings
            // and the current time.
            PersonIdent author = commit.getAuthorIdent();
            Map<String, String> variables = new LinkedHashMap<>();
            variables.put("GIT_AUTHOR_NAME", author.getName());
            variables.put("GIT_AUTHOR_EMAIL", author.getEmailAddress());
            // Uses git's raw date form, seconds since the epoch plus the zone offset, as in
            // @<seconds> +0100.
            StringBuilder date = new StringBuilder("@").append(author.getWhenAsInstant().getEpochSecond()).append(' ');
            PersonIdent.appendTimezone(date, author.getTimeZoneOffset());
            variables.put("GIT_AUTHOR_DATE", date.toString());
            // trim drops the newline that follows the printed id.
            String output = new Git(repository).runForOutput("commit-tree", args, Environment.of(variables)).trim();
            try {
                result = ObjectId.fromString(output);
            } catch (IllegalArgumentException e) {
                throw new ProcessException("git commit-tree gave no commit id.", output);
            }
        }
        rewritten.put(commit.toObjectId(), result);
        current = result;
        return CommitId.of(result);
    }

    /** Moves the branch to the last picked commit, provided it still is at the given commit. */
    @NotNull
    public CommitId finish(@NotNull CommitId expectedTip) throws ProcessException {
        if (refName == null || current == null) {
            throw new IllegalStateException("start must be called first");
        }
        Git git = new Git(repository);
        List<String> args = new ArrayList<>();
        // Given an old value, update-ref moves the ref only while it still points at expectedTip,
        // so a branch moved in the meantime makes the call fail instead of being overwritten;
        // "rewrite" is the reflog message.
        args.add("-m");
        args.add("rewrite");
        args.add(refName);
        args.add(current.name());
        args.add(expectedTip.asString());
        git.runForOutput("update-ref", args);
        if (targetName != null) {
            // Read after the main branch has moved; a target whose tip was not picked, or was kept
            // unchanged, stays where it is.
            ObjectId targetTip = resolve(targetName);
            ObjectId newTarget = targetTip != null ? rewritten.get(targetTip) : null;
            if (newTarget != null && !newTarget.equals(targetTip)) {
                List<String> targetArgs = new ArrayList<>();
                targetArgs.add("-m");
                targetArgs.add("rewrite");
                targetArgs.add(targetName);
                targetArgs.add(newTarget.name());
                // The tip just read serves as the expected old value, as it does for the main
                // branch.
                targetArgs.add(targetTip.name());
                git.runForOutput("update-ref", targetArgs);
            }
        }
        return CommitId.of(current);
    }

    /**
     * Returns null for a name that does not resolve; read errors become ProcessException.
     */
    @Nullable
    private ObjectId resolve(@NotNull String name) throws ProcessException {
        try {
            return repository.getRepo().getRepository().resolve(name);
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    @NotNull
    private RevCommit parse(@NotNull ObjectId id) throws ProcessException {
        Repository repo = repository.getRepo().getRepository();
        try (RevWalk walk = new RevWalk(repo)) {
            RevCommit commit = walk.parseCommit(id);
            for (RevCommit parent : commit.getParents()) {
                walk.parseHeaders(parent);
            }
            return commit;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    /** Runs the plumbing commands in the repository's directory. */
    private static final class Git extends FileCommand {
        Git(@NotNull GitRepository repository) {
            super(repository.getDirectory(), repository);
        }
    }
}
