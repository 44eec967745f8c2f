package norterex;

import org.jetbrains.annotations.NotNull;

/** Remembers which warnings the user chose not to see again ("Don't show again"). */
public interface SuppressionStore {

    boolean isSuppressed(@NotNull String key, boolean fallback);

    void setSuppressed(@NotNull String key, boolean value);
}
