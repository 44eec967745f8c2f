/*
 * Supplies a repository session to actions: the action source, the window's UI context, a progress
 * tracker and new environments built from the settings. Each getter throws IllegalStateException
 * instead of returning null.
 */
package norterex;

class ScanSession implements SessionProvider {
   final ActionSource source;
   final ViewContext window;
   final com.miratra.norterex.EnvironmentSettings settings;
   final ProgressTracker progress;
   final MainActions actions;

   ScanSession(MainActions actions, ActionSource source, ViewContext window, com.miratra.norterex.EnvironmentSettings settings, ProgressTracker progress) {
      this.actions = actions;
      this.source = source;
      this.window = window;
      this.settings = settings;
      this.progress = progress;
   }

   @Override
   public ActionSource getSource() {
      ActionSource source = this.source;
      if (source == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return source;
      }
   }

   @Override
   public UiContext getWindow() {
      // Read from the window on each call rather than stored.
      UiContext uiContext = this.window.getUiContext();
      if (uiContext == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return uiContext;
      }
   }

   @Override
   public RepositoryEnvironment openSession() {
      // The environment is created for the current UI context, with false passed as the first
      // argument to createEnvironment.
      RepositoryEnvironment environment = this.settings.createEnvironment(false, this.getWindow());
      if (environment == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return environment;
      }
   }

   @Override
   public ProgressTracker getProgress() {
      ProgressTracker progress = this.progress;
      if (progress == null) {
         throw new IllegalStateException(String.format("@NotNull method must not return null"));
      } else {
         return progress;
      }
   }
}
