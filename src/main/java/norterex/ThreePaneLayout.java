/*
 * Places two side-by-side panes with a fixed-width middle pane between them and an optional footer
 * below. It records on the panel where the content and the footer end.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

import com.miratra.toolbar.gui.Sizes;

class ThreePaneLayout extends Layout {

    final DiffLayoutPanel panel;
    /**
     * Width of the middle pane, taken from the centerWidth argument.
     */
    final int gap;
    final int bottomMargin;

    ThreePaneLayout(DiffLayoutPanel panel, int centerWidth, int bottomMargin) {
        this.panel = panel;
        this.gap = centerWidth;
        this.bottomMargin = bottomMargin;
    }

    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        var sizeFirstPane = Sizes.preferredSize(this.panel.firstPane, flushCache);
        var sizeMiddlePane = Sizes.preferredSize(this.panel.middlePane, flushCache);
        var sizeLastPane = Sizes.preferredSize(this.panel.lastPane, flushCache);
        var sizeFooter = Sizes.preferredSize(this.panel.footer, flushCache);
        // The preferred height always counts the footer and the bottom margin, even when the
        // footer is hidden.
        return new Point(sizeFirstPane.x + this.gap + sizeLastPane.x, Dimensions.max(sizeMiddlePane.y + this.panel.marginTop + this.panel.marginBottom, sizeFirstPane.y, sizeLastPane.y) + sizeFooter.y + bottomMargin);
    }

    protected void layout(Composite composite, boolean flushCache) {
        var compositeSize = composite.getSize();
        var footerHeight = Sizes.preferredSize(this.panel.footer, flushCache).y;
        var contentHeight = compositeSize.y;
        // With a height of 600, a footer of 30 and a bottom margin of 5, the panes get 565, the
        // footer starts at 566 and footerBottom is 596.
        if (this.panel.footerVisible) {
            contentHeight = Math.max(0, contentHeight - footerHeight - bottomMargin);
        }
        var centerHeight = Math.max(0, contentHeight - this.panel.marginTop - this.panel.marginBottom);
        // The first pane gets the rounded-down half of the width left after the gap, and the last
        // pane gets the rest. A width of 801 with a gap of 20 gives 390 and 391.
        var firstPaneWidth = Math.max(0, (compositeSize.x - this.gap) / 2);
        var lastPaneWidth = Math.max(0, compositeSize.x - this.gap - firstPaneWidth);
        this.panel.firstPane.setBounds(0, 0, firstPaneWidth, contentHeight);
        // The middle pane is inset by the panel's top and bottom margins, while the outer panes
        // span the full content height.
        this.panel.middlePane.setBounds(firstPaneWidth, this.panel.marginTop, this.gap, centerHeight);
        this.panel.lastPane.setBounds(firstPaneWidth + this.gap, 0, lastPaneWidth, contentHeight);
        if (this.panel.footerVisible) {
            this.panel.contentBottom = contentHeight;
            this.panel.footer.setBounds(0, contentHeight + 1, compositeSize.x, footerHeight);
            this.panel.footerBottom = this.panel.contentBottom + footerHeight + 1;
            this.panel.footer.setVisible(true);
        } else {
            this.panel.contentBottom = -1;
            this.panel.footerBottom = -1;
            this.panel.footer.setVisible(false);
        }
    }
}
