package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SettingsListener {
    /** changes holds the keys of the changed settings. */
    void event(@NotNull Set changes);
}
