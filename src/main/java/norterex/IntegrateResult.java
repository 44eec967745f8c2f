/*
 * Carries what IntegrateTask computed in the background onto the UI thread. runInEdt checks
 * whether the branch set is supported for the repository's branch info. It then opens an
 * IntegrateDialog preset with the commit text, the rebase choice and the message. Finally it hands
 * the dialog an IntegrateProgress, which later builds the plan and runs it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class IntegrateResult implements EdtAction {
   final BranchSet branches;
   final String text;
   final RebaseMode rebaseMode;
   final IntegrateTask task;

   IntegrateResult(IntegrateTask task, BranchSet branches, String text, RebaseMode mode) {
      this.task = task;
      this.branches = branches;
      this.text = text;
      this.rebaseMode = mode;
   }

   @Override
   public void runInEdt(@NotNull UiContext ui) {
      boolean supported = BranchSet.isSupported(this.branches, this.task.repository.getBranchInfo());
      IntegrateDialog dialog = new IntegrateDialog(
            supported, this.text, this.rebaseMode == RebaseMode.REBASE, this.task.message, this.branches, this.task.action.gitOps, ui
      );

      IntegrateProgress progress = new IntegrateProgress(this, dialog, ui);

      dialog.runWith(progress);
   }
}
