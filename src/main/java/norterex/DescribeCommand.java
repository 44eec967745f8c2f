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

    /**
     * The nearest tag reachable from revision, with the count of commits since and the
     * abbreviated id when it isn't the tagged commit itself (e.g. "v1.2-3-gabc1234"); tags also
     * considers lightweight tags. Null when no tag is reachable.
     */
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
