package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DescribeCommand extends FileCommand {

    public DescribeCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        super(directory, walkProvider);
    }

    @Nullable
    public String describe(@NotNull String revision, boolean tags) {
        List<String> args = new ArrayList<>();
        if (tags) {
            args.add("--tags");
        }
        args.add(revision);
        try {
            return runForOutput("describe", args).trim();
        } catch (ProcessException e) {
            if (String.valueOf(e.getDetails()).contains("No names found") || String.valueOf(e.getDetails()).contains("No tags can describe")) {
                return null;
            }
            throw e;
        }
    }
}
