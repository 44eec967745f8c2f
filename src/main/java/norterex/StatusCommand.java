package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StatusCommand extends LocationCommand {

    public StatusCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    @NotNull
    public List<String> getStatus(boolean ignored) {
        List<String> args = new ArrayList<>();
        args.add("--porcelain");
        args.add("-z");
        args.add("--untracked-files=all");
        if (ignored) {
            args.add("--ignored");
        }
        String output = runForOutput("status", args);
        List<String> entries = new ArrayList<>();
        for (String entry : output.split("\0")) {
            if (!entry.isEmpty()) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
