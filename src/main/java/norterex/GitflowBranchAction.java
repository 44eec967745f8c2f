package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Scan action that runs the Gitflow operation for the item's tree node. It passes the caret line
 * only when the active view shows the same ref.
 */
public final class GitflowBranchAction extends ScanAction {
   private static final Set SKIP_STATES = ChangeType.setOf(ChangeType.CONFLICTED, ChangeType.MODIFIED, ChangeType.REMOVED, ChangeType.UNCHANGED);
   private final ViewState context;
   private final GitflowContext settings;

   /**
    * Returns a row top for the caret, or null when the view is inactive, shows another ref, or has
    * no caret row.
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
               // The caret top is kept only when it lies between the first and last visible rows.
               // Example: first 100, last 300 and caret top 400 give 200.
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

   /**
    * Does nothing unless the operation is available for this UI. With no pending action, it runs a
    * task runner with a dummy outcome instead.
    */
   public static void applyAction(@NotNull TreeNode node, Integer line, Selection selection, @NotNull GitflowContext gitflowContext, UiContext ui) {
      if (GitflowOperation.isAvailable(ui)) {
         PendingAction action = resolveAction(node, line, selection, gitflowContext);
         if (action == null) {
            TaskRunner.create(GitflowOperation.kindOf(gitflowContext), gitflowContext.getRepoAccess(), gitflowContext.getCharset(), gitflowContext.getPrefs(), gitflowContext.getSettings(), gitflowContext.getCacheStore(), ui).run(Outcome.DUMMY);
         } else {
            action.run();
         }
      }
   }

   /**
    * Null when the context yields no operation. Otherwise returns that same operation, configured
    * with owner id, node name, selection and line; the line may be null.
    */
   public static PendingAction resolveAction(@NotNull TreeNode n, Integer head, Selection settings, @NotNull GitflowContext gitflowContext) {
      GitflowOperation operation = GitflowOperation.forContext(gitflowContext);
      if (operation == null) {
         return null;
      } else {
         operation.configure(n.getOwner().getId(), n.getName(), settings, head);
         return operation;
      }
   }

   public GitflowBranchAction(@NotNull ScanItem item, @NotNull BranchView view, @NotNull ViewState context, @NotNull GitflowContext settings) {
      super(item, view);
      this.context = context;
      this.settings = settings;
      this.initialize();
   }

   @Override
   protected boolean isApplicable(@NotNull ScanItem item) {
      RepoState s = item.getState();
      DetailedNode n = s.getDetail();
      // Needs a detail without link state, and the state must contain SKIP_STATES. isEnabled drops
      // the state check.
      return n != null && n.getLinkState() == null && s.contains(SKIP_STATES);
   }

   @Override
   protected boolean isEnabled(@NotNull ScanItem item) {
      RepoState s = item.getState();
      DetailedNode n = s.getDetail();
      return n != null && n.getLinkState() == null;
   }

   @Override
   protected void processItem(@NotNull ScanItem item) {
      RepoState s = item.getState();
      // The state must hold a node here; Assert.notNull enforces it.
      TreeNode node = (TreeNode) Assert.notNull(s.getNode());
      applyAction(node, findLine(node, this.context), null, this.settings, this.host.getUi());
   }
}
