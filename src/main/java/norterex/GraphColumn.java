/*
 * Paints the commit graph into one column of the journal table by drawing the SWT cells itself.
 * attach installs EraseItem and PaintItem listeners on the table. These listeners recognise this
 * column because the column's data is this object, and they hand each row's JournalCommit to
 * paint. paint draws the row's edges, then the commit dot, then optionally the ref labels to the
 * right of the widest lane, all clipped to the cell. showRefs is volatile, and setShowRefs posts a
 * redraw to the display thread.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/** The journal column that draws the commit graph: lanes, lines, commit dots and, if shown, the branch and tag labels. */
public abstract class GraphColumn extends TableColumnBase {
    /**
     * Horizontal distance between lane centres, in pixels.
     */
    private static final int LANE_WIDTH = 14;
    private static final int LANE_OFFSET = 4;

    @NotNull
    private final NodePainter nodePainter;
    @NotNull
    private final LabelPainter labelPainter;
    @NotNull
    private final LabelModel labelModel;
    @NotNull
    private final EdgePainter edgePainter;
    private volatile boolean showRefs = true;
    private Table table;

    protected GraphColumn(@NotNull String id, @NotNull NodePainter nodePainter, @NotNull LabelPainter labelPainter,
                          @NotNull LabelModel labelModel, @NotNull EdgePainter edgePainter) {
        super(id);
        this.nodePainter = nodePainter;
        this.labelPainter = labelPainter;
        this.labelModel = labelModel;
        this.edgePainter = edgePainter;
    }

    public boolean isShowRefs() {
        return showRefs;
    }

    public void setShowRefs(boolean showRefs) {
        this.showRefs = showRefs;
        redraw();
    }

    public int getLaneWidth() {
        return LANE_WIDTH;
    }

    /** The distance of the first lane from the left edge of the column. */
    public int getLaneOffset() {
        return LANE_OFFSET;
    }

    /** Takes over painting of this column's cells in the given table. */
    public void attach(@NotNull Control control) {
        table = (Table) control;
        // Clearing the foreground bit stops the table from drawing the cell's own content, here
        // the empty text from getText, so only the graph painted in PaintItem appears.
        table.addListener(SWT.EraseItem, event -> {
            if (isThisColumn(event)) {
                event.detail &= ~SWT.FOREGROUND;
            }
        });
        table.addListener(SWT.PaintItem, event -> {
            if (isThisColumn(event) && event.item.getData() instanceof JournalCommit) {
                paint(event.gc, (JournalCommit) event.item.getData(), ((TableItem) event.item).getBounds(event.index));
            }
        });
    }

    /**
     * The redraw is posted with asyncExec, so this may be called from any thread. The table
     * reference is copied first so that the later check and the redraw use the same instance.
     */
    public void redraw() {
        final Table current = table;
        if (current != null && !current.isDisposed()) {
            current.getDisplay().asyncExec(() -> {
                if (!current.isDisposed()) {
                    current.redraw();
                }
            });
        }
    }

    @NotNull
    @Override
    public String getText(@NotNull Object row) {
        return "";
    }

    private boolean isThisColumn(@NotNull Event event) {
        // Columns are matched by the identity of their data object; an index outside the table's
        // columns, such as -1, never matches.
        return event.index >= 0 && event.index < table.getColumnCount() && table.getColumn(event.index).getData() == this;
    }

    private int laneX(@NotNull Rectangle bounds, int lane) {
        // Centre of a lane. With offset 4 and width 14, lane 0 is at x+11 and lane 2 at x+39.
        return bounds.x + LANE_OFFSET + lane * LANE_WIDTH + LANE_WIDTH / 2;
    }

    private void paint(@NotNull GC gc, @NotNull JournalCommit commit, @NotNull Rectangle bounds) {
        final GraphNode node = commit.getNode();
        if (node == null) {
            return;
        }
        // Clipping to the cell keeps lines and labels out of the neighbouring columns; the
        // previous clip is restored at the end.
        final Rectangle oldClip = gc.getClipping();
        gc.setClipping(bounds);
        final int top = bounds.y;
        final int bottom = bounds.y + bounds.height;
        final int middle = bounds.y + bounds.height / 2;
        final int nodeX = laneX(bounds, node.getLane());
        // An edge whose child is this node runs from the dot down to the row's bottom in the
        // edge's lane. One whose parent is this node runs from the top into the dot, and any other
        // passes straight through. Each is coloured by the branch kind of its child commit.
        for (GraphEdge edge : node.getEdges()) {
            final int edgeX = laneX(bounds, edge.getLane(node, LaneMode.DEFAULT));
            final BranchKind kind = ((JournalCommit) edge.getTo().getData()).getBranchKind();
            if (edge.getTo() == node) {
                edgePainter.paint(gc, nodeX, middle, edgeX, bottom, labelModel.getColor(kind));
            }
            else if (edge.getFrom() == node) {
                edgePainter.paint(gc, edgeX, top, nodeX, middle, labelModel.getColor(kind));
            }
            else {
                edgePainter.paint(gc, edgeX, top, edgeX, bottom, labelModel.getColor(kind));
            }
        }
        // The dot radius is half the smaller of lane width and row height, minus 2, and at least
        // 3. For a 20-pixel row that is min(14, 20) / 2 - 2 = 5.
        nodePainter.paint(gc, nodeX, middle, Math.max(3, Math.min(LANE_WIDTH, bounds.height) / 2 - 2),
                labelModel.getColor(commit.getBranchKind()), commit.isPushed(), commit.isHeadCommit());
        if (showRefs && !commit.getRefs().isEmpty()) {
            final LaneInfo info = commit.getLaneInfo();
            // A branch is passed for its own label only on the tip commit of an auxiliary lane;
            // otherwise null is passed.
            final BranchRef auxiliary = info != null && info.getKind() == BranchKind.AUXILIARY && commit.isTip() ? info.getBranch() : null;
            // Labels start one lane width to the right of the centre of the row's highest lane and
            // may reach the cell's right edge.
            labelPainter.paint(gc, commit.getRefs(), auxiliary, laneX(bounds, node.getMaxLane()) + LANE_WIDTH, middle, bounds.x + bounds.width);
        }
        gc.setClipping(oldClip);
    }
}
