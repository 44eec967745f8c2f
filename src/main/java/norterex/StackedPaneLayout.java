/*
 * Lays out a diff panel vertically, with the first pane on top, a header strip in the middle and
 * the last pane below. The footer is always hidden.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;

import com.miratra.toolbar.gui.LayoutMetrics;
import com.miratra.toolbar.gui.Sizes;

class StackedPaneLayout extends Layout {
  final DiffLayoutPanel diffPanel;

  StackedPaneLayout(DiffLayoutPanel diffLayoutPanel) {
    this.diffPanel = diffLayoutPanel;
  }

  protected Point computeSize(Composite parent, int hintX, int hintY, boolean changed) {
    Point firstSize = Sizes.preferredSize(this.diffPanel.firstPane, changed);
    Point headerSize = Sizes.preferredSize(this.diffPanel.header, changed);
    Point lastSize = Sizes.preferredSize(this.diffPanel.lastPane, changed);
    // The width is that of the widest child. The height adds both panes to the larger of the
    // header's preferred height and the metric header height.
    return new Point(Dimensions.max(
            firstSize.x,
            headerSize.x,
            lastSize.x),
        firstSize.y + Math.max(headerSize.y, LayoutMetrics.headerHeight(parent)) + lastSize.y);
  }

  protected void layout(Composite parent, boolean changed) {
    Point compositeSize = parent.getSize();
    int headerHeight = LayoutMetrics.headerHeight(parent);
    int contentHeight = Math.max(0, compositeSize.y - headerHeight);
    // Integer division gives the first pane the rounded-down share and the last pane the rest, so
    // a content height of 481 with weights 1 and 1 gives 240 and 241. The two weights must not add
    // up to zero.
    int firstPaneHeight = contentHeight * this.diffPanel.firstWeight / (this.diffPanel.firstWeight + this.diffPanel.lastWeight);
    int secondPaneHeight = Math.max(0, contentHeight - firstPaneHeight);
    this.diffPanel.firstPane.setBounds(0, 0, compositeSize.x, firstPaneHeight);
    this.diffPanel.header.setBounds(0, firstPaneHeight, compositeSize.x, headerHeight);
    this.diffPanel.lastPane.setBounds(0, firstPaneHeight + headerHeight, compositeSize.x, secondPaneHeight);
    this.diffPanel.footer.setVisible(false);
  }
}
