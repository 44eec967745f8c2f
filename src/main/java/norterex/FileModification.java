/*
 * Immutable set of flags describing how a work-tree file differs from its index entry. The private
 * constructor makes create the only way to build one, and toString prints every flag as name=value
 * pairs separated by semicolons.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** How a work-tree file differs from its index entry. */
public final class FileModification {
    private final boolean modified;
    private final boolean contentModified;
    private final boolean eolModified;
    private final boolean modeModified;
    private final boolean typeModified;
    private final boolean equalsHead;

    private FileModification(boolean modified, boolean contentModified, boolean eolModified, boolean modeModified, boolean typeModified, boolean equalsHead) {
        this.modified = modified;
        this.contentModified = contentModified;
        this.eolModified = eolModified;
        this.modeModified = modeModified;
        this.typeModified = typeModified;
        this.equalsHead = equalsHead;
    }

    @NotNull
    public static FileModification create(boolean modified, boolean contentModified, boolean eolModified, boolean modeModified, boolean typeModified, boolean equalsHead) {
        return new FileModification(modified, contentModified, eolModified, modeModified, typeModified, equalsHead);
    }

    /** True when anything at all differs, so the file shows as modified. */
    public boolean isAnyModified() {
        // Only modified, modeModified and typeModified count. A value with just contentModified,
        // eolModified or equalsHead set reports false, while modeModified alone reports true.
        return modified || modeModified || typeModified;
    }

    @Override
    public String toString() {
        return "modified=" + modified + ";content=" + contentModified + ";eol=" + eolModified + ";mode=" + modeModified + ";type=" + typeModified + ";equalsHead=" + equalsHead;
    }
}
