/*
 * Builds the git remote subcommands add, remove, set-url and prune, and hands each one with its
 * arguments and the caller's listener to LocationCommand's run.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RemoteCommand extends LocationCommand {

    public RemoteCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    public void addRemote(@NotNull String name, @NotNull String url, @NotNull CommandListener listener) {
        remote(listener, "add", name, url);
    }

    public void removeRemote(@NotNull String name, @NotNull CommandListener listener) {
        remote(listener, "remove", name);
    }

    public void setUrl(@NotNull String name, @NotNull String url, @NotNull CommandListener listener) {
        remote(listener, "set-url", name, url);
    }

    /** Deletes the remote-tracking branches whose branch is gone on the remote. */
    public void prune(@NotNull String name, @NotNull CommandListener listener) {
        remote(listener, "prune", name);
    }

    /**
     * Copies the arguments into a growable list, e.g. remote(l, "add", "origin", url) runs
     * "remote" with [add, origin, url].
     */
    private void remote(CommandListener listener, String... args) {
        List<String> list = new ArrayList<>(Arrays.asList(args));
        run("remote", list, listener);
    }
}
