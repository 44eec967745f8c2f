package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs on the EDT: builds the integrate dialog from the gathered data and starts it with a
 * progress task.
 */
class IntegrateResult implements EdtAction {
   final BranchSet session;
   final String text;
   final RebaseMode resultKind;
   final IntegrateTask parent;

   IntegrateResult(IntegrateTask task, BranchSet branches, String text, RebaseMode mode) {
      this.parent = task;
      this.session = branches;
      this.text = text;
      this.resultKind = mode;
   }

   @Override
   public void runInEdt(@NotNull UiContext ui) {
      boolean supported = BranchSet.isSupported(this.session, this.parent.node.getBranchInfo());
      // The dialog's rebase flag is set only when the configured mode is REBASE.
      IntegrateDialog dialog = new IntegrateDialog(
            supported, this.text, this.resultKind == RebaseMode.REBASE, this.parent.message, this.session, this.parent.outer.gitOps, ui
      );

      IntegrateProgress progress = new IntegrateProgress(this, dialog, ui);

      dialog.runWith(progress);
   }
}
