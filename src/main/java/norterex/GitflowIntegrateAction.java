/*
 * Offers an integrate step for a scan item and, when run, schedules an IntegrateTask with a source
 * ref, a destination ref and an optional message. Without a ref selection, the source is the head
 * and the destination is the repository's target ref. With one, both refs and the message come
 * from the selection. isApplicable requires the source to be in the branch set, and a selected ref
 * to be local, while isEnabled only checks that a selected ref is in the branch set.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GitflowIntegrateAction extends ScanAction {
   /**
    * These fields are read directly by IntegrateTask, IntegrateResult and IntegrateProgress.
    */
   final IntegrationSpec integrationSpec;
   final ViewHandle view;
   final GitOps gitOps;

   public GitflowIntegrateAction(@NotNull ScanItem item, @NotNull BranchView branchView, @NotNull IntegrationSpec integrationSpec, @NotNull ViewHandle view, @NotNull GitOps gitOps) {
      super(item, branchView);
      this.integrationSpec = integrationSpec;
      this.view = view;
      this.gitOps = gitOps;
      this.initialize();
   }

   @Override
   protected boolean isApplicable(@NotNull ScanItem item) {
      ScanRepository repository = item.getRepository();
      if (repository == null) {
         return false;
      } else {
         BranchSet branches = repository.getBranches();
         if (branches == null) {
            return false;
         } else {
            ScanSelection selection = item.getSelection();
            if (!selection.isRefSelection()) {
               BranchRef head = repository.getHeadRef();
               return head != null && branches.contains(head);
            } else {
               RefSelection selected = selection.getSelectedItem();
               if (selected == null) {
                  return false;
               } else {
                  BranchRef ref = selected.getRef();
                  // A selected remote ref is never applicable, even if the branch set contains it.
                  return !ref.isLocal() ? false : branches.contains(ref);
               }
            }
         }
      }
   }

   @Override
   protected boolean isEnabled(@NotNull ScanItem item) {
      ScanRepository repository = item.getRepository();
      if (repository == null) {
         return false;
      } else {
         BranchSet branches = repository.getBranches();
         if (branches == null) {
            return false;
         } else {
            ScanSelection selection = item.getSelection();
            if (!selection.isRefSelection()) {
               // Without a ref selection the action stays enabled even when the head is null;
               // processItem then returns without scheduling anything.
               return true;
            } else {
               RefSelection selected = selection.getSelectedItem();
               if (selected == null) {
                  return false;
               } else {
                  BranchRef ref = selected.getRef();
                  return !branches.contains(ref) ? false : true;
               }
            }
         }
      }
   }

   @Override
   protected void processItem(@NotNull ScanItem item) {
      ScanRepository repository = Assert.notNull(item.getRepository());
      ScanSelection selection = item.getSelection();
      if (!selection.isRefSelection()) {
         BranchRef head = repository.getHeadRef();
         if (head == null) {
            return;
         }

         this.scheduleIntegrate(repository, head, repository.getTargetRef(), null);
      } else {
         RefSelection selected = selection.getSelectedRefSelection();
         BranchRef secondRef = selected.getSecondRef();
         this.scheduleIntegrate(repository, selected.getRef(), secondRef, selected.getMessage());
      }
   }

   private void scheduleIntegrate(ScanRepository repo, BranchRef fromRef, BranchRef toRef, String message) {
      // The task goes through the host's task runner, and its outcome reaches the user later
      // through IntegrateResult.
      host.getTasks().run(new IntegrateTask(this, repo, fromRef, toRef, message));
   }
}
