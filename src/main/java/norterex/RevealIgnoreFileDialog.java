/*
 * Shows the repository's ignore files as a tree and lets the user pick one to reveal or, in copy
 * mode, to copy its path. createContentArea fills the tree from the root node, expands the parents
 * of every node that matched the ignore root and preselects the first match, falling back to the
 * first local file and then to the root. okPressed stores the chosen file, which getSelectedFile
 * returns afterwards.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.toolbar.gui.Composites;
import com.miratra.toolbar.gui.Icon;

final class RevealIgnoreFileDialog extends ValidatingDialog {
  private final IgnoreFileNode ignoreFileNode;
  /**
   * True when revealing is unsupported; it switches the OK label to "Copy Path" and adds an
   * explaining tooltip.
   */
  private final boolean copyMode;
  private FileTree fileTree;
  /**
   * Set only in okPressed; getSelectedFile throws IllegalStateException if called before that.
   */
  private File selectedFile;
  public RevealIgnoreFileDialog(IgnoreFileNode ignoreFileNode, Path ignoreRoot, boolean copyMode, com.miratra.toolbar.gui.ToolbarButton toolbarButton, UiContext uiContext) {
    // The highlighted name is mentioned in the description only when an ignore root is given.
    super(SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE, "Reveal Git ignore file", "Select the Git ignore file to reveal. " + ((ignoreRoot != null) ? ("Ignore files matching (i.e. ignoring) " + ignoreRoot.getName() + " are highlighted.") : ""), uiContext);
    if (ignoreFileNode == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (toolbarButton == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "3" })); 
    if (uiContext == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "4" })); 
    this.ignoreFileNode = ignoreFileNode;
    this.copyMode = copyMode;
    setIcon(IgnoreResources.revealIcon());
    getOkButton().setText(copyMode ? "Copy Path" : "Reveal");
    configureWithSize("git.ignore.reveal", 600, 400, toolbarButton);
  }
  @Override
  protected void okPressed() {
    // Assert.notNull fails if OK is pressed while no tree node is selected.
    this.selectedFile = ((IgnoreFileNode)Assert.notNull(this.fileTree.getSelection())).getFile();
    super.okPressed();
  }
  @Override
  protected void createButtons(ButtonBar buttonBar) {
    if (buttonBar == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    super.createButtons(buttonBar);
    if (this.copyMode)
      buttonBar.getButton(ButtonIds.ok())
        .setToolTipText("Revealing files in the file manager is not supported for your platform, but you may copy the path to the clipboard."); 
  }
  @Override
  protected Control createContentArea(Composite parent) {
    if (parent == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    Composite composite = Composites.create(parent);
    Icon fileIcon = ImageRegistry.getInstance().getIcon(0, IconSize.SMALL);
    this.fileTree = FileTrees.create(composite, true, new Point(200, 200), new RevealIgnoreFileTreeCallbacks(this, fileIcon));
    this.fileTree.setRoot(this.ignoreFileNode);
    // Matched nodes are collected in pre-order, parent before children.
    List<IgnoreFileNode> fileNodes = collectNodes(this.ignoreFileNode, new ArrayList<IgnoreFileNode>());
    // Expanding each matched node's parent makes every match visible; a node without a parent, the
    // root, needs no expanding.
    for (TreeNode fileNode : fileNodes) {
      TreeNode parentNode = fileNode.getParent();
      if (parentNode != null)
        this.fileTree.setExpanded(parentNode, true); 
    } 
    // Selection order: the first matched node, else the first node with a LOCAL source, else the
    // root.
    if (fileNodes.size() >= 1) {
      this.fileTree.select(fileNodes.get(0));
    } else {
      IgnoreFileNode localNode = findLocalNode(this.ignoreFileNode);
      if (localNode != null) {
        this.fileTree.select(localNode);
      } else {
        this.fileTree.select(this.ignoreFileNode);
      } 
    } 
    // While nothing is selected the dialog shows an error message, which clears once a node is
    // chosen.
    this.fileTree.addSelectionChangeListener(() -> setErrorMessage(this.fileTree.getSelection() == null ? "Please select a Git ignore file to reveal." : null));
    GridBuilder layout = GridBuilder.on(composite);
    layout.addGrowingColumn();
    layout.addFillRow();
    layout.add(this.fileTree.getControl(), 0, 0);
    if (composite == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0])); 
    return composite;
  }
  public File getSelectedFile() {
    if (this.selectedFile == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0])); 
    return this.selectedFile;
  }
  /**
   * Depth-first search that returns the first node, itself before its children, whose source is
   * LOCAL, or null when there is none.
   */
  private IgnoreFileNode findLocalNode(IgnoreFileNode ignoreFileNode) {
    if (ignoreFileNode == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (ignoreFileNode.getSource() == IgnoreSource.LOCAL)
      return ignoreFileNode; 
    for (IgnoreFileNode child : ignoreFileNode.getChildren()) {
      IgnoreFileNode matchedNode = findLocalNode(child);
      if (matchedNode != null)
        return matchedNode; 
    } 
    return null;
  }
  /**
   * Appends every node with a non-null match in pre-order and returns the same list it was given,
   * so results accumulate across the recursion.
   */
  private List collectNodes(IgnoreFileNode ignoreFileNode, List matchedNodes) {
    if (ignoreFileNode == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (matchedNodes == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    if (ignoreFileNode.getMatch() != null)
      matchedNodes.add(ignoreFileNode); 
    for (IgnoreFileNode child : ignoreFileNode.getChildren())
      collectNodes(child, matchedNodes); 
    if (matchedNodes == null)
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0])); 
    return matchedNodes;
  }
}
