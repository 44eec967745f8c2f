/*
 * Toolbar action that starts the ignore-file reveal flow for the current selection. It is
 * available whenever the selection carries repository info, and enabled for a single directory
 * that is not yet ignored or for any file selection. On execute it works out which path to
 * highlight and whether the highlighted path itself may match global ignore files, then hands a
 * RevealIgnoreFileJob to the environment's job runner.
 */
package norterex;

public final class IgnoreSelectedAction extends SelectionAction {
  private final com.miratra.toolbar.gui.ToolbarButton toolbarButton;
  private final FileManager fileManager;
  public IgnoreSelectedAction(SelectionContext selection, com.miratra.toolbar.gui.ToolbarButton toolbarButton, ActionEnvironment environment, FileManager fileManager) {
    super(selection, environment);
    this.toolbarButton = toolbarButton;
    this.fileManager = fileManager;
    refresh();
  }
  protected boolean isIgnorable(SelectionContext selection) {
    if (selection == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (selection.getRepositoryInfo() == null)
      return false; 
    return true;
  }
  protected void ignoreSelection(SelectionContext selection) {
    if (selection == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    ScanRepository repositoryLocationModel = selection.getRepository();
    FileEntry fileStatus = selection.getFileSelection().getSingleFile();
    DirectoryEntry folderStatus = selection.getDirectorySelection().getSingleDirectory();
    // A single file is highlighted with toplevel false; a single directory is highlighted unless
    // it is the root, with toplevel true. With neither, ignoreRoot stays null and nothing is
    // highlighted. toplevel becomes the job's includeGlobal flag.
    Path ignoreRoot = null;
    boolean toplevel;
    if (fileStatus != null) {
      ignoreRoot = fileStatus.getPath();
      toplevel = false;
    } else if (folderStatus != null) {
      Path absolutePath = folderStatus.getFile().getPath();
      if (!absolutePath.isRoot())
        ignoreRoot = absolutePath; 
      toplevel = true;
    } else {
      toplevel = true;
    } 
    this.environment.getJobRunner().run(new RevealIgnoreFileJob(repositoryLocationModel, ignoreRoot, toplevel, this.fileManager, this.toolbarButton));
  }
  protected boolean isApplicable(SelectionContext selection) {
    if (selection == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    DirectoryEntry folderStatus = selection.getDirectorySelection().getSingleDirectory();
    // A single directory enables the action only while it is not already ignored; otherwise any
    // selected file enables it.
    if (folderStatus != null)
      return !folderStatus.getState().isIgnored(); 
    return selection.getFileSelection().hasFiles();
  }
  @Override
  protected boolean isAvailable(ActionContext context) {
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    // The generic context is cast to SelectionContext, so any other type throws
    // ClassCastException.
    return isIgnorable((SelectionContext) context);
  }
  @Override
  protected boolean isEnabled(Object context) {
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    return isApplicable((SelectionContext) context);
  }
  @Override
  protected void execute(Object context) {
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    ignoreSelection((SelectionContext) context);
  }
}
