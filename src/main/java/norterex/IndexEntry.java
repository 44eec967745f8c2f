package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index and HEAD data of one path that the change detection reads. */
public interface IndexEntry {
    @NotNull
    Path getNodePath();

    @Nullable
    ObjectId getIndexId();

    @Nullable
    ObjectId getTreeId();

    @Nullable
    FileMode getIndexMode();

    @Nullable
    FileMode getTreeMode();

    /** Bit mask of the index stages present: 1 << stage. */
    int getIndexStage();

    @NotNull
    ModificationType getModification();

    boolean isAssumeValid();

    long getIndexModificationTime();

    long getIndexChangeTime();

    int getIndexSize();
}
