/*
 * Runs diff-related subcommands for one repository location through the helpers of
 * LocationCommand. It returns text diffs as strings, writes patches to files, runs a merge tool
 * over chosen files and applies a patch file. The methods that write files take the whole command
 * output first and only then write it as UTF-8. An IOException during writing is rethrown as a
 * ProcessException that names the target.
 */
package norterex;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DiffCommand extends LocationCommand {

    public DiffCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    @NotNull
    public String diff(@Nullable String from, @Nullable String to, boolean cached, @NotNull List<TreeFile> files) {
        // Arguments come out as --no-color --no-ext-diff [--cached] [from [to]] -- paths. A to
        // without a from is dropped, and the -- keeps the paths apart from the revision arguments.
        List<String> args = new ArrayList<>();
        args.add("--no-color");
        args.add("--no-ext-diff");
        if (cached) {
            args.add("--cached");
        }
        if (from != null) {
            args.add(from);
            if (to != null) {
                args.add(to);
            }
        }
        args.add("--");
        args.addAll(toPathArgs(files));
        return runForOutput("diff", args);
    }

    /** Writes the patch of diff(...) to target. */
    public void createPatch(@NotNull File target, @Nullable String from, @Nullable String to, boolean cached, @NotNull List<TreeFile> files) {
        String patch = diff(from, to, cached, files);
        try {
            Files.writeString(target.toPath(), patch, StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new ProcessException("Can't write " + target + ": " + e.getMessage(), e);
        }
    }

    /**
     * Runs one format-patch per commit, in list order, and concatenates the outputs into one file.
     * An empty list writes an empty file.
     */
    public void formatPatches(@NotNull File target, @NotNull List<String> commits) {
        StringBuilder patches = new StringBuilder();
        for (String commit : commits) {
            patches.append(runForOutput("format-patch", List.of("--stdout", "--no-color", "-1", commit)));
        }
        try {
            Files.writeString(target.toPath(), patches, StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new ProcessException("Can't write " + target + ": " + e.getMessage(), e);
        }
    }

    public void mergeTool(@NotNull List<TreeFile> files, @NotNull CommandListener listener) {
        run("mergetool", toPathArgs(files), List.of("--no-prompt"), listener, null);
    }

    public void apply(@NotNull File patch, boolean cached, boolean reverse, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (cached) {
            args.add("--cached");
        }
        if (reverse) {
            args.add("--reverse");
        }
        // The absolute path names the patch independently of the directory the command runs in.
        args.add(patch.getAbsolutePath());
        run("apply", args, listener);
    }
}
