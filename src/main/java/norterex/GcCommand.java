package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GcCommand extends LocationCommand {

    public GcCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /** Packs and prunes the repository; aggressive optimizes harder and takes longer. */
    public void gc(boolean aggressive, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        if (aggressive) {
            args.add("--aggressive");
        }
        run("gc", args, listener);
    }
}
