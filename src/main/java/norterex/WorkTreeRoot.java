package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Access to the content of a work-tree entry and the attributes that decide how git reads it. */
public interface WorkTreeRoot {
    @NotNull
    TextAttribute getTextAttribute();

    /** True when the ident attribute is set ($Id$ expansion). */
    boolean getDeflateIdent();

    /** The content after the clean filter, or null when the entry is no readable file. */
    @Nullable
    ContentSource openReader(@Nullable Logger log);
}
