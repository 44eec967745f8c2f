package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LsTreeCommand extends LocationCommand {

    public LsTreeCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    @NotNull
    public List<String> list(@NotNull String treeish, @NotNull Path path, boolean recursive) {
        List<String> args = new ArrayList<>();
        args.add("-z");
        args.add("--full-tree");
        if (recursive) {
            args.add("-r");
        }
        args.add(treeish);
        if (!path.isRoot()) {
            args.add("--");
            args.add(path.getPathString() + "/");
        }
        String output = runForOutput("ls-tree", args);
        List<String> entries = new ArrayList<>();
        for (String entry : output.split("\0")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
