package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** What a finished git command reports to its CommandListener: the paths it touched and its output. */
public final class ResultData {
    @NotNull
    private final List<String> paths;
    @NotNull
    private final String output;

    public ResultData(@NotNull List<String> paths, @NotNull String output) {
        this.paths = Collections.unmodifiableList(paths);
        this.output = output;
    }
}
