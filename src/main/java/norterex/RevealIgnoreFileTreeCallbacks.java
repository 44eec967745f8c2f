/*
 * Label provider for the reveal dialog's tree: every node gets the one icon the dialog passes in,
 * and each cell's text and style come from the node's own render method. The generic configureCell
 * and getIcon cast each TreeNode to IgnoreFileNode and forward to the typed methods, so the tree
 * must hold only IgnoreFileNode instances.
 */
package norterex;

import com.miratra.toolbar.gui.Icon;
import com.miratra.toolbar.gui.TreeCell;

class RevealIgnoreFileTreeCallbacks extends TreeLabelProvider {
  final Icon icon;
  final RevealIgnoreFileDialog dialog;
  RevealIgnoreFileTreeCallbacks(RevealIgnoreFileDialog dialog, Icon icon) {
    this.dialog = dialog;
    this.icon = icon;
  }
  /**
   * Returns the shared icon whatever the node or context.
   */
  public Icon iconFor(IgnoreFileNode node, CellContext context) {
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    return this.icon;
  }
  public void applyStyle(IgnoreFileNode node, CellContext context, TreeCell cell) {
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    if (cell == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" })); 
    // The node draws itself into the cell.
    node.render(cell);
  }
  @Override
  public void configureCell(TreeNode node, CellContext context, TreeCell cell) {
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    if (cell == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" })); 
    // A node of any other type throws ClassCastException here.
    applyStyle((IgnoreFileNode) node, context, cell);
  }
  @Override
  public Icon getIcon(TreeNode node, CellContext context) {
    if (node == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    return iconFor((IgnoreFileNode) node, context);
  }
}
