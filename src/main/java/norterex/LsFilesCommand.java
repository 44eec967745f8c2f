/*
 * First refreshes the index with update-index, turning a failure that mentions index.lock into a
 * LockFailedException, and then runs ls-files to list paths. A cancel is rethrown as it is in both
 * steps, and any other process failure is wrapped in a GitException.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LsFilesCommand extends LocationCommand {

    public LsFilesCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    @NotNull
    public List<String> execute(boolean others) throws GitException {
        List<String> args = new ArrayList<>();
        args.add("-q");
        args.add("--unmerged");
        args.add("--refresh");
        try {
            // Refreshing the index before listing lets ls-files read an index whose stat
            // information matches the work tree.
            runForOutput("update-index", args);
        } catch (OperationCancelledException e) {
            throw e;
        } catch (ProcessException e) {
            // String.valueOf turns null details into "null", so the contains check never throws.
            if (String.valueOf(e.getDetails()).contains("index.lock")) {
                throw new LockFailedException(e);
            }
            throw new GitException(e);
        }
        args.clear();
        // -z separates names with NUL, so a path that contains a newline stays a single entry.
        args.add("-z");
        if (others) {
            // With others set, the list holds tracked files plus untracked files that are not
            // ignored by the standard exclude rules.
            args.add("--cached");
            args.add("--others");
            args.add("--exclude-standard");
        }
        String output;
        try {
            output = runForOutput("ls-files", args);
        } catch (OperationCancelledException e) {
            throw e;
        } catch (ProcessException e) {
            throw new GitException(e);
        }
        List<String> files = new ArrayList<>();
        for (String file : output.split("\0")) {
            // Splitting an empty output gives one empty string, which is skipped, so no files
            // means an empty list.
            if (!file.isEmpty()) {
                files.add(file);
            }
        }
        return files;
    }
}
