/*
 * Notification sink handed to the status view by GitflowServices; both callbacks leave every
 * warning entry unhandled.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class GitflowServicesListener implements NotificationSink {
   final GitflowServices owner;

   GitflowServicesListener(GitflowServices owner) {
      this.owner = owner;
   }

   @Override
   public void onChange(@NotNull WarningEntry entry) {
      // notifications are ignored here
   }

   @Override
   public void onUpdate(@NotNull WarningEntry entry, int index) {
      // notifications are ignored here
   }
}
