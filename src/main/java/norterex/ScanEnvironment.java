package norterex;

import org.jetbrains.annotations.NotNull;

/** What a repository scan reads its settings from. */
public interface ScanEnvironment {
    @NotNull
    StatusSettings getSettings();
}
