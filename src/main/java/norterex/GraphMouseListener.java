/*
 * Handles mouse events over the journal table for the graph column. Each event first resolves the
 * row and column under the pointer; any point outside a graph cell of a JournalCommit row hides
 * the tooltip. Moving onto a different commit replaces the tooltip shell with that commit's
 * description. A left-button release works out the pointer's position within a lane, asks the
 * panel which branch kind owns that line, and selects every listed commit of that kind. tooltip
 * and tooltipCommit are set together and cleared together by hideTooltip, which also runs on mouse
 * exit and when the table is disposed.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.RichTextBuilder;

/** Mouse handling of the graph column: hovering a commit shows what it belongs to, clicking a lane selects the shown commits of the branch that owns the line there. */
final class GraphMouseListener implements Listener {
    @NotNull
    private final CommitJournalPanel panel;
    @NotNull
    private final Table table;
    @NotNull
    private final JournalTable journalTable;
    @Nullable
    private Shell tooltip;
    /**
     * The commit whose tooltip is showing; comparing against it keeps the tooltip from being
     * rebuilt on every move within the same row.
     */
    @Nullable
    private JournalCommit tooltipCommit;

    GraphMouseListener(@NotNull CommitJournalPanel panel, @NotNull Table table, @NotNull JournalTable journalTable) {
        this.panel = panel;
        this.table = table;
        this.journalTable = journalTable;
        table.addListener(SWT.MouseExit, event -> hideTooltip());
        table.addListener(SWT.Dispose, event -> hideTooltip());
    }

    @Override
    public void handleEvent(@NotNull Event event) {
        final TableItem item = table.getItem(new Point(event.x, event.y));
        // A point on no item gives column -1, which takes the hide-and-return path below.
        final int column = item != null ? columnAt(item, event.x, event.y) : -1;
        if (column < 0 || !(journalTable.getColumn(column) instanceof GraphColumn) || !(item.getData() instanceof JournalCommit)) {
            hideTooltip();
            return;
        }
        final JournalCommit commit = (JournalCommit) item.getData();
        final Rectangle cell = item.getBounds(column);
        // Relative to the cell's left edge, the same origin GraphColumn paints from.
        final int x = event.x - cell.x;
        if (event.type == SWT.MouseMove) {
            if (commit != tooltipCommit) {
                showTooltip(commit, event.x, event.y);
            }
        }
        else if (event.type == SWT.MouseUp && event.button == 1) {
            final int laneWidth = panel.graphLayout.getLaneWidth();
            // Position within a lane: with offset 4 and width 14, a cell x of 25 gives
            // floorMod(21, 14) = 7, the lane's centre. floorMod stays non-negative for points left
            // of the first lane, and a zero lane width yields 0 instead of dividing by zero.
            final int inLane = laneWidth > 0 ? Math.floorMod(x - panel.graphLayout.getLaneOffset(), laneWidth) : 0;
            final BranchKind kind = panel.findOwnerBranch(commit, x, inLane);
            if (kind != null) {
                // Selection is by branch kind over all commits the panel lists, not only the
                // commits joined to the clicked line.
                final List<JournalCommit> branchCommits = new ArrayList<>();
                for (JournalCommit row : panel.getCommits()) {
                    if (row.getBranchKind() == kind) {
                        branchCommits.add(row);
                    }
                }
                panel.selectCommits(branchCommits, false);
            }
        }
    }

    private int columnAt(@NotNull TableItem item, int x, int y) {
        for (int i = 0; i < table.getColumnCount(); i++) {
            // The first column whose cell bounds contain the point wins.
            if (item.getBounds(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private void showTooltip(@NotNull JournalCommit commit, int x, int y) {
        hideTooltip();
        final RichTextBuilder text = new RichTextBuilder();
        panel.describeCommit(commit, text);
        // A borderless tool shell that stays on top without taking focus from the table.
        final Shell shell = new Shell(table.getShell(), SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
        shell.setLayout(new FillLayout());
        final StyledText styledText = new StyledText(shell, SWT.READ_ONLY);
        styledText.setBackground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        styledText.setForeground(table.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        styledText.setMargins(4, 3, 4, 3);
        text.applyTo(styledText);
        final Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        shell.setSize(size);
        // Placed below and to the right of the pointer, converted from table to screen
        // coordinates.
        final Point location = table.toDisplay(x + 12, y + 16);
        shell.setLocation(location);
        shell.setVisible(true);
        tooltip = shell;
        tooltipCommit = commit;
    }

    private void hideTooltip() {
        // The shell may already be gone together with its parent, so only a live shell is
        // disposed.
        if (tooltip != null && !tooltip.isDisposed()) {
            tooltip.dispose();
        }
        tooltip = null;
        tooltipCommit = null;
    }
}
