package norterex;

import org.jetbrains.annotations.NotNull;

/** The graph column of the commit journal. */
public final class JournalGraphColumn extends GraphColumn {

    /** panel is the journal whose rows the column paints; its rows carry their own layout. */
    public JournalGraphColumn(@NotNull CommitJournalPanel panel, @NotNull NodePainter nodePainter, @NotNull LabelPainter labelPainter,
                              @NotNull LabelModel labelModel, @NotNull EdgePainter edgePainter) {
        super(ColumnTitles.graph(), nodePainter, labelPainter, labelModel, edgePainter);
    }

    /** The branch names of the row, for copying and sorting; the cell itself is painted. */
    @NotNull
    @Override
    public String getText(@NotNull Object row) {
        final StringBuilder text = new StringBuilder();
        for (BranchRef ref : ((JournalCommit) row).getRefs()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(ref.getName());
        }
        return text.toString();
    }
}
