/*
 * Turns push requests into argument lists for git push and hands each list, with the caller's
 * listener, to the inherited run. The location and walk provider go to LocationCommand.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PushCommand extends LocationCommand {
    @NotNull
    private final File gitDir;

    public PushCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull File gitDir) {
        super(location, walkProvider);
        this.gitDir = gitDir;
    }

    /** Pushes the refspecs (e.g. "main", "main:main", ":old" to delete; the configured ones when empty) to remote (the upstream's when null). */
    public void push(@Nullable String remote, @NotNull List<String> refspecs, boolean force, boolean tags, boolean setUpstream, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // --progress makes git report progress even when its output is not a terminal, so the
        // listener can still receive it.
        args.add("--progress");
        if (force) {
            // Force uses the lease form, so git refuses to overwrite a remote ref that no longer
            // matches the local remote-tracking ref.
            args.add("--force-with-lease");
        }
        if (tags) {
            args.add("--tags");
        }
        if (setUpstream) {
            args.add("--set-upstream");
        }
        // Refspecs are positional and must follow the remote. They are therefore passed only with
        // a remote, and with a null remote they are dropped so git uses the upstream's remote and
        // its configured refspecs.
        if (remote != null) {
            args.add(remote);
            args.addAll(refspecs);
        }
        run("push", args, listener);
    }

    /** Deletes branch (or tag) ref on remote. */
    public void deleteRemoteRef(@NotNull String remote, @NotNull String ref, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        // For example, remote origin and ref feature give push --delete origin feature.
        args.add("--delete");
        args.add(remote);
        args.add(ref);
        run("push", args, listener);
    }
}
