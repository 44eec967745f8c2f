/*
 * Registers each work-tree directory that holds a .gitignore in an IgnoreRuleSet, walking
 * depth-first from a start directory with an explicit stack. scan covers a whole work tree from
 * the root, with recursion on and symbolic links not followed, and wraps IOException in
 * UncheckedIOException. walk first registers the start's ancestors that hold an ignore file, then
 * pops directories, registers them and pushes their subdirectories that are not ignored. Each
 * child is tested against the innermost rules of its parent, so a directory has to be registered
 * before its children are tested.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Finds the .gitignore files of a working tree the way git reads them: it does not look into the .git directory, nested repositories or directories that are ignored themselves. */
public final class IgnoreRulesScanner {

    @NotNull
    public static IgnoreRuleSet scan(@NotNull java.nio.file.Path workTree, @NotNull IgnoreRules parent, boolean ignoreCase) {
        IgnoreRuleSet rules = new IgnoreRuleSet(workTree.toFile(), parent, ignoreCase);
        try {
            walk(rules, Path.ROOT, true, false, CancellationCheck.NONE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rules;
    }

    static void walk(@NotNull IgnoreRuleSet rules, @NotNull Path start, boolean recurse, boolean followLinks, @NotNull CancellationCheck cancellation) throws IOException {
        // Reversed so the directories above start are registered from the outside in; start itself
        // is skipped here because the loop below registers it.
        List<Path> above = NameUtil.getPathAndAncestors(start);
        Collections.reverse(above);
        for (Path directory : above) {
            if (!directory.equals(start) && hasIgnoreFile(rules.toFile(directory))) {
                rules.addDirectory(directory);
            }
        }
        Deque<Path> pending = new ArrayDeque<>();
        pending.push(start);
        while (!pending.isEmpty()) {
            if (cancellation.isCancelled()) {
                throw new OperationCancelledException();
            }
            Path directory = pending.pop();
            File folder = rules.toFile(directory);
            if (hasIgnoreFile(folder)) {
                rules.addDirectory(directory);
            }
            // With recurse off only start is looked at; File.list also gives null for a directory
            // that can't be read or has vanished, and that directory is then skipped.
            String[] names = recurse ? folder.list() : null;
            if (names == null) {
                continue;
            }
            // Pushed in reverse order, so the children are taken in name order.
            Arrays.sort(names, Collections.reverseOrder());
            for (String name : names) {
                File child = new File(folder, name);
                // Skips .git itself, anything that is not a directory, symbolic links unless
                // followLinks is set, and directories that hold their own .git entry.
                if (name.equals(".git") || !child.isDirectory()
                        || (!followLinks && Files.isSymbolicLink(child.toPath()))
                        || new File(child, ".git").exists()) {
                    continue;
                }
                Path childPath = Path.createChild(directory, name);
                // The parent's innermost rules already include the parent's own .gitignore,
                // because the parent was registered when it was popped.
                if (!IgnoreRules.isIgnored(childPath, true, rules.getInnermost(directory))) {
                    pending.push(childPath);
                }
            }
        }
    }

    private static boolean hasIgnoreFile(@NotNull File directory) {
        return new File(directory, IgnoreRuleSet.FILE_NAME).isFile();
    }
}
