package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The Git-Flow status of a repository: what keeps Git-Flow from working there (no configuration, a missing main or develop branch), told to its sink as warnings. */
public final class StatusView {
    @NotNull
    private final NotificationSink sink;
    @NotNull
    private final Registry registry;
    private final List<WarningEntry> warnings = new ArrayList<>();

    public StatusView(@NotNull NotificationSink sink, @NotNull Registry registry) {
        this.sink = sink;
        this.registry = registry;
    }

    /** Checks the repository again and reports every warning. */
    public void refresh() {
        warnings.clear();
        ConfigSource config = registry.getConfig();
        String develop = config.getString("gitflow", "branch", "develop");
        String master = config.getString("gitflow", "branch", "master");
        if (develop == null || master == null) {
            warnings.add(new WarningEntry("Git-Flow is not configured for this repository."));
        } else {
            List<BranchRef> branches = new BranchModel(registry.getAccess()).getLocalBranches();
            for (String branch : new String[] {master, develop}) {
                if (!branches.contains(BranchRef.parse(branch))) {
                    warnings.add(new WarningEntry("The Git-Flow branch '" + branch + "' does not exist."));
                }
            }
        }
        for (int i = 0; i < warnings.size(); i++) {
            registry.warn(warnings.get(i));
            sink.onUpdate(warnings.get(i), i);
        }
    }
}
