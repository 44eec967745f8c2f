/*
 * Builds and runs a Gitflow operation for a scan item. processItem wraps the item's repository,
 * the kind and the window services in a GitflowContext. When the item has a tree node, it asks
 * findLine for a caret-based line, then passes both to applyAction. resolveAction picks the
 * operation and configures it with the node's owner id, name, selection and line. applyAction
 * falls back to a TaskRunner when no operation exists for the context.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scan action that runs its Gitflow operation on the item's repository, for its tree node if any.
 * It passes the caret line only when the active view shows the same ref.
 */
public final class GitflowBranchAction extends ScanAction {
   private final ViewState context;
   private final GitflowOperation.Kind kind;

   /**
    * Returns null unless the view is active, shows a ref with the node's name and has a caret row.
    * Otherwise it returns the caret's top when that lies between the first and last visible rows.
    */
   public static Integer findLine(TreeNode node, ViewState viewState) {
      if (!viewState.isActive()) {
         return null;
      } else {
         RefName ref = viewState.getRef();
         if (ref != null && ref.getRefName().equals(node.getName())) {
            BaseDiffPane pane = viewState.getView().getPane();
            int caretRow = pane.getCaretRow();
            if (caretRow < 0) {
               return null;
            } else {
               int caretTop = pane.getRowTop(caretRow);
               Integer first = pane.getRowAt(0, true);
               Integer last = pane.getRowAt(pane.getViewSize().height, true);
               if (first != null && last != null && first <= caretTop && caretTop <= last) {
                  return caretTop;
               } else {
                  // caret is out of view: use the middle of the visible rows
                  return first != null && last != null ? (first + last) / 2 : caretTop;
               }
            }
         } else {
            return null;
         }
      }
   }

   public static void applyAction(@Nullable TreeNode node, Integer line, Selection selection, @NotNull GitflowContext gitflowContext, UiContext ui) {
      // Nothing runs at all when the operation is not available for this UI.
      if (GitflowOperation.isAvailable(ui)) {
         PendingAction action = resolveAction(node, line, selection, gitflowContext);
         if (action == null) {
            // With no operation for this context, a task of the context's kind runs with the dummy
            // outcome instead.
            TaskRunner.create(GitflowOperation.kindOf(gitflowContext), gitflowContext.getRepoAccess(), gitflowContext.getCharset(), gitflowContext.getPrefs(), gitflowContext.getSettings(), gitflowContext.getCacheStore(), ui).run(Outcome.DUMMY);
         } else {
            action.run();
         }
      }
   }

   public static PendingAction resolveAction(@Nullable TreeNode node, Integer line, Selection selection, @NotNull GitflowContext gitflowContext) {
      GitflowOperation operation = GitflowOperation.forContext(gitflowContext);
      if (operation == null) {
         return null;
      } else {
         if (node != null) {
            // Without a node the operation runs unconfigured, so the selection and line are
            // dropped.
            operation.configure(node.getOwner().getId(), node.getName(), selection, line);
         }
         return operation;
      }
   }

   public GitflowBranchAction(@NotNull ScanItem item, @NotNull BranchView view, @NotNull ViewState context, @NotNull GitflowOperation.Kind kind) {
      super(item, view);
      this.context = context;
      this.kind = kind;
      // Runs after kind and context are assigned, so any check it triggers can read them.
      this.initialize();
   }

   /** A finish operation needs the head on a branch of its kind. */
   @Override
   protected boolean isEnabled(@NotNull ScanItem item) {
      ScanRepository repository = item.getRepository();
      // Kinds that are not a finish need only a repository.
      return repository != null && (!kind.isFinish() || kind.isOn(repository.getBranches(), repository.getHeadRef()));
   }

   @Override
   protected void processItem(@NotNull ScanItem item) {
      TreeNode node = item.getState().getNode();
      MainWindow window = host.getWindow();
      GitflowContext gitflowContext = new GitflowContext(Assert.notNull(item.getRepository()), kind, window.getUiContext(), window.getJobs(), window.getCommandRunner(), new LogModel());
      applyAction(node, node != null ? findLine(node, this.context) : null, null, gitflowContext, this.host.getUi());
   }
}
