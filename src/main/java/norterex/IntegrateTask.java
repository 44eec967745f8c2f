/*
 * Background half of an integrate step. execute opens a repository session and reads the branch
 * set and the repository config. It builds the commit text from the source ref and the branch-set
 * name, then looks up the rebase mode for the source and destination pair. Everything is returned
 * as an IntegrateResult for the UI thread.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class IntegrateTask implements BackgroundTask {
   final ScanRepository repository;
   final BranchRef fromRef;
   final BranchRef toRef;
   final String message;
   final GitflowIntegrateAction action;

   IntegrateTask(GitflowIntegrateAction action, ScanRepository repo, BranchRef fromRef, BranchRef toRef, String message) {
      this.action = action;
      this.repository = repo;
      this.fromRef = fromRef;
      this.toRef = toRef;
      this.message = message;
   }

   public EdtAction execute(@NotNull RepositoryFactory factory, @NotNull Context context, @NotNull Options options, @NotNull UiContext ui) throws ProcessException {
      // The try-with-resources closes the session before the result is returned, including when a
      // step throws.
      try (GitRepository session = factory.create(this.repository)) {
         BranchSet branches = BranchSet.create(session.getRepo(), session.getResolver());
         NorteRexConfig config = NorteRexConfig.open(session.getDirectory(), session.getRepo().getFs());
         String text = IntegrateCommit.create(this.fromRef, branches.getName(), session, this.action.view.getPane(), options);
         RebaseMode rebaseMode = config.getRebaseMode(this.fromRef, this.toRef);
         return new IntegrateResult(this, branches, text, rebaseMode);
      }
   }

   @Override
   public EdtAction run(@NotNull Object factory, @NotNull Context context, @NotNull Options options, @NotNull UiContext ui) throws ProcessException {
      // The factory must be a RepositoryFactory; any other object fails the cast.
      return this.execute((RepositoryFactory) factory, context, options, ui);
   }
}
