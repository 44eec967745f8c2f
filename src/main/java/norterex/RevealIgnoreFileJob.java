/*
 * Background job that collects the ignore files affecting a repository and arranges them as a
 * tree. computeTask opens the repository, scans it with an IgnoreScanner, turns each resulting
 * IgnoreRules into an IgnoreFileNode through buildNode and closes the repository again. The
 * EdtAction it returns then shows either an error or the reveal dialog. buildNode links each node
 * under its parent's node, testing the ignore root on the way, and puts the top node into a
 * WarningHolder.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class RevealIgnoreFileJob implements RepositoryJob {
  private final RepositoryLocation repository;
  /**
   * Path tested against each file's rules; when null, no node gets a match.
   */
  private final Path ignoreRoot;
  /**
   * When false, the ignore root itself is matched with a false flag; parent paths always use true.
   */
  private final boolean includeGlobal;
  private final FileManager revealer;
  private final com.miratra.toolbar.gui.ToolbarButton owner;
  public RevealIgnoreFileJob(RepositoryLocation repository, Path ignoreRoot, boolean includeGlobal, FileManager revealer, com.miratra.toolbar.gui.ToolbarButton owner) {
    if (repository == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (revealer == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "3" })); 
    if (owner == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "4" })); 
    this.repository = repository;
    this.ignoreRoot = ignoreRoot;
    this.includeGlobal = includeGlobal;
    this.revealer = revealer;
    this.owner = owner;
  }
  public EdtAction computeTask(RepositoryFactory repositoryFactory, Context context, Options options, UiContext uiContext) throws ProcessException {
    if (repositoryFactory == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    if (options == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" })); 
    if (uiContext == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "3" })); 
    // Used only to carry the root IgnoreFileNode out of buildNode; it stays empty when no rules
    // have a file.
    WarningHolder rootNode = new WarningHolder();
    GitRepository repository = repositoryFactory.create(this.repository);
    Throwable primary = null;
    try {
      JGitRepository repo = repository.getRepo();
      // Scans from the repository root recursively, so ignore files in every directory are found.
      PathFilter filter = PathFilter.create(Path.ROOT, Scope.RECURSIVE);
      ScanOptions configuration = new WalkOptions(true, false);
      IgnoreScanner scanner = IgnoreScanner.create(filter, new ScanSource(repo, repository.getExecutor(), configuration), CancellationCheck.NONE);
      // Caches nodes by rules, so a parent shared by several files is built once and all children
      // attach to the same node.
      Map<IgnoreRules, IgnoreFileNode> nodes = new HashMap<IgnoreRules, IgnoreFileNode>();
      scanner.scan(scanner.getRoot(), ScanMode.untrackedMissing);
      IgnoreRuleSet ignoreRules = scanner.getIgnoreRules();
      try {
        // Paths may come in any order, since buildNode builds missing parents itself and reuses
        // cached nodes.
        for (Path file : ignoreRules.getPaths()) {
          IgnoreRules rules = ignoreRules.get(file);
          buildNode(rules, nodes, rootNode);
        } 
      } catch (IOException e) {
        throw new ProcessException(e);
      } 
    } catch (Throwable throwable) {
      primary = throwable;
      throw throwable;
    } finally {
      // The repository is closed whether or not the scan failed; a close failure is added as
      // suppressed to the scan's exception.
      if (repository != null)
        if (primary != null) {
          try {
            repository.close();
          } catch (Throwable throwable) {
            primary.addSuppressed(throwable);
          } 
        } else {
          repository.close();
        }  
    } 
    IgnoreFileNode rootIgnoreFile = (IgnoreFileNode)rootNode.get();
    // An empty holder means no rules had a file, so the user gets an error instead of an empty
    // tree.
    if (rootIgnoreFile == null)
      return (task) -> MessageDialogs.showError(IgnoreResources.revealIcon(), "No ignore files found", "There seem to be no active ignore files for your repository.", false, task); 
    // The dialog is built later, when the returned action runs; copy mode is used when the
    // revealer reports it cannot reveal files.
    return (task) -> {
        if (uiContext == null)
          throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
        FileRevealer errorHandler = new RevealIgnoreFileErrorHandler(this, this.revealer, uiContext);
        RevealIgnoreFileDialog dialog = new RevealIgnoreFileDialog(rootIgnoreFile, this.ignoreRoot, !errorHandler.isSupported(), this.owner, task);
        dialog.open(new RevealIgnoreFileAction(this, dialog, errorHandler, uiContext));
      };
  }
  private IgnoreFileNode buildNode(IgnoreRules rules, Map nodes, WarningHolder rootNode) {
    if (rules == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (nodes == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    if (rootNode == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" })); 
    IgnoreRules parentRules = rules.getParent();
    // Rules without a file produce no node and end the parent chain; the assertion requires them
    // to be at the top of the hierarchy.
    if (rules.getFile() == null) {
      Assert.isTrue((parentRules == null));
      return null;
    } 
    IgnoreFileNode node = (IgnoreFileNode)nodes.get(rules);
    if (node != null)
      return node; 
    IgnoreResult firstMatch = null;
    IgnorePattern matchingPattern = null;
    // Tries the ignore root and then its parents in the order selfAndParents yields; the first
    // match wins. The second argument is true for parent paths, and for the ignore root itself
    // only when includeGlobal is set. The matching pattern comes back through patternHolder.
    if (this.ignoreRoot != null)
      for (Path path : NameUtil.selfAndParents(this.ignoreRoot)) {
        WarningHolder patternHolder = new WarningHolder();
        IgnoreResult match = rules.match(path, !path.equals(this.ignoreRoot) || this.includeGlobal, patternHolder);
        if (match != null) {
          firstMatch = match;
          matchingPattern = (IgnorePattern)patternHolder.get();
          break;
        } 
      }  
    node = new IgnoreFileNode(rules, firstMatch, matchingPattern);
    nodes.put(rules, node);
    // A node without parent rules, or whose parent rules have no file, becomes the root; the
    // holder is overwritten each time such a node is built.
    if (parentRules == null) {
      rootNode.set(node);
      return node;
    } 
    IgnoreFileNode parentNode = buildNode(parentRules, nodes, rootNode);
    if (parentNode == null) {
      rootNode.set(node);
      return node;
    } 
    parentNode.addChild(node);
    return node;
  }
  @Override
  public EdtAction run(Object repositoryFactory, Context context, Options options, UiContext uiContext) throws ProcessException {
    if (repositoryFactory == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" })); 
    if (context == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" })); 
    if (options == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" })); 
    if (uiContext == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "3" })); 
    return computeTask((RepositoryFactory)repositoryFactory, context, options, uiContext);
  }
}
