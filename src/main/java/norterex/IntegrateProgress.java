package norterex;

/**
 * Turns the dialog's choices into an integration plan and queues it on the host's tasks.
 */
class IntegrateProgress extends ProgressTask {
   final IntegrateDialog dialog;
   final UiContext ui;
   final IntegrateResult result;

   IntegrateProgress(IntegrateResult result, IntegrateDialog dialog, UiContext ui) {
      this.result = result;
      this.dialog = dialog;
      this.ui = ui;
      super();
   }

   @Override
   protected void perform() {
      IntegrationPlan plan = this.dialog
            .createPlan(this.result.task.repository, this.result.task.fromRef, this.result.task.action.integrationSpec, this.ui);

      // Title uses the branch set label; the output is classified by the merge patterns under the
      // key "gitflow.integrate".
      this.result.task.action.host.getTasks()
            .run(plan,
            new ActionTitle("Integrate '" + this.result.branches.getLabel() + "'").setKey(OutputPatterns.merge("gitflow.integrate", new Settings())));
   }

}
