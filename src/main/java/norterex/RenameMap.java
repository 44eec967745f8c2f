package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The renames and copies between two commits, keyed by the new path. */
public final class RenameMap {
    @NotNull
    private final Map<Path, RenameInfo> renames;

    public RenameMap(@NotNull Map<Path, RenameInfo> renames) {
        this.renames = renames;
    }

    /** The source of the file at the new path, null when it was not renamed or copied. */
    @Nullable
    public RenameInfo get(@NotNull Path newPath) {
        return renames.get(newPath);
    }
}
