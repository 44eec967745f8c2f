/*
 * Builds argument lists for the git tag subcommand and hands them, with the listener, to run:
 * creating a tag by name, optionally forced, annotated and at a revision, or deleting one.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TagCommand extends FileCommand {

    public TagCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        super(directory, walkProvider);
    }

    public void createTag(@NotNull String name, @Nullable String revision, @Nullable String message, boolean force, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (force) {
            args.add("-f");
        }
        // A message makes an annotated tag; without one git creates a lightweight tag.
        if (message != null) {
            args.add("-a");
            args.add("-m");
            args.add(message);
        }
        args.add(name);
        // Without a revision git tags HEAD. Example: createTag("v1", null, "rel", true, l) runs
        // tag -f -a -m rel v1.
        if (revision != null) {
            args.add(revision);
        }
        run("tag", args, listener);
    }

    public void deleteTag(@NotNull String name, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("-d");
        args.add(name);
        run("tag", args, listener);
    }
}
