package norterex;

import org.jetbrains.annotations.Nullable;

/** The lines of one diff side and what is known about each of them. */
public interface LineModel {

    /** The line's LineChange, or null for a line outside every block. */
    @Nullable
    Object getLineInfo(int line);

    int getLineCount();
}
