package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Holds the panes of a diff and lays them out side by side (ThreePaneLayout: first pane, middle pane, last pane, optional footer below) or stacked (StackedPaneLayout: first pane, header strip, last pane). */
public class DiffLayoutPanel extends Composite {
    Control firstPane;
    /** Between the panes side by side. */
    Control middlePane;
    /** Between the panes when stacked. */
    Control header;
    Control lastPane;
    Control footer;
    /** Share of the height of each pane when stacked; the two must not sum to zero. */
    int firstWeight = 1;
    int lastWeight = 1;
    /** Space above and below the middle pane. */
    int marginTop;
    int marginBottom;
    boolean footerVisible;
    int contentBottom = -1;
    int footerBottom = -1;

    private final int centerWidth;
    private final int bottomMargin;
    private boolean stacked;

    public DiffLayoutPanel(@NotNull Composite parent, int centerWidth, int bottomMargin) {
        super(parent, SWT.NONE);
        this.centerWidth = centerWidth;
        this.bottomMargin = bottomMargin;
        setLayout(new ThreePaneLayout(this, centerWidth, bottomMargin));
    }

    public boolean isStacked() {
        return stacked;
    }

    /** Switches between stacked and side by side. */
    public void setStacked(boolean stacked) {
        this.stacked = stacked;
        setLayout(stacked ? new StackedPaneLayout(this) : new ThreePaneLayout(this, centerWidth, bottomMargin));
        if (header != middlePane) {
            header.setVisible(stacked);
            middlePane.setVisible(!stacked);
        }
        layout(true);
    }
}
