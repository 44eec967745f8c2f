/*
 * Reads a commit's note straight from the notes ref with JGit, and changes notes by running "git
 * notes add" or "git notes remove" through LocationCommand.run. Reading is synchronous and returns
 * the text. Writing reports to the caller's listener.
 */
package norterex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.notes.Note;
import org.eclipse.jgit.notes.NoteMap;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Commit notes (refs/notes/commits): read through JGit, changed with "git notes". */
public class NoteCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;

    public NoteCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo, @NotNull GitRepository repository) {
        super(location, walkProvider);
        this.repo = repo;
    }

    /** The note of a commit, or null. */
    @Nullable
    public String getNote(@NotNull String commit) {
        Repository repository = repo.getRepository();
        try (RevWalk walk = new RevWalk(repository)) {
            // Both a missing notes ref and a commit text that resolves to nothing mean there is no
            // note.
            Ref notes = repository.exactRef(Constants.R_NOTES_COMMITS);
            ObjectId id = repository.resolve(commit);
            if (notes == null || id == null) {
                return null;
            }
            // Loads the note map from the commit the notes ref points to; getNote then looks up
            // the note blob stored under the commit id.
            NoteMap map = NoteMap.read(walk.getObjectReader(), walk.parseCommit(notes.getObjectId()));
            Note note = map.getNote(id);
            // The bytes of the note blob are decoded as UTF-8.
            return note != null ? new String(repository.open(note.getData()).getBytes(), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            // IO failures are rethrown unchecked as ProcessException.
            throw new ProcessException(e);
        }
    }

    /** Sets (replaces) the note of a commit. */
    public void setNote(@NotNull String commit, @NotNull String message, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("add");
        // --force replaces an existing note; without it git refuses to overwrite one.
        args.add("--force");
        args.add("--message");
        args.add(message);
        args.add(commit);
        run("notes", args, listener);
    }

    public void removeNote(@NotNull String commit, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("remove");
        // --ignore-missing lets removal from a commit without a note succeed instead of failing.
        args.add("--ignore-missing");
        args.add(commit);
        run("notes", args, listener);
    }
}
