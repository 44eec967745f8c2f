package norterex;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The values of the Git-Flow settings page (git config keys gitflow.branch.* and gitflow.prefix.*) and how they are written: by the configure operation. */
public final class GitflowSettingsModel {
    @NotNull
    private final GitflowOperation operation;
    private final Map<String, String> values = new LinkedHashMap<>();

    public GitflowSettingsModel(@NotNull GitflowOperation operation, @NotNull Display display) {
        this.operation = operation;
    }

    /** Takes the values of the configuration, or the usual ones when there is none. */
    public void load(@Nullable BranchSet branches, @NotNull List<BranchRef> localBranches, @Nullable BranchRef head) {
        values.clear();
        values.putAll(GitflowOperation.Configure.getDefaults(localBranches, head));
        if (branches != null) {
            values.put("gitflow.branch.master", branches.getMaster());
            values.put("gitflow.branch.develop", branches.getDevelop());
            for (String key : BranchSet.PREFIX_KEYS) {
                values.put("gitflow.prefix." + key, branches.getPrefix(key));
            }
            values.put("gitflow.prefix.versiontag", branches.getVersionTagPrefix());
        }
    }

    @NotNull
    public Map<String, String> getValues() {
        return values;
    }

    public void set(@NotNull String key, @NotNull String value) {
        values.put(key, value);
    }

    /** Writes the values to the repository's configuration. */
    public void apply() {
        if (operation instanceof GitflowOperation.Configure) {
            ((GitflowOperation.Configure) operation).setConfiguration(values);
        }
        operation.run();
    }
}
