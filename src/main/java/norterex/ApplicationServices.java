package norterex;

import org.eclipse.swt.dnd.Clipboard;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The application-wide services the default actions (ActionRegistry.registerDefaults) are built
 * on. The host services (help, support, feedback, release notes, downloads, registration,
 * license) are stand-ins of the outside hosts.
 */
public interface ApplicationServices {
    interface WindowManager {
        @NotNull
        MainWindow getMainWindow();
    }

    /** The preferences (settings) of the application. */
    interface PreferencesHost {
        @NotNull
        AppAction createPreferencesAction();
    }

    /** The documentation host. */
    interface HelpSystem {
        /** The local help page, written when needed. */
        @NotNull
        java.io.File getLocalHelp() throws java.io.IOException;

        /** The address of the online documentation. */
        @NotNull
        String getOnlineAddress();
    }

    /** What the support action offers; null from getSupportInfo when there is no support. */
    interface SupportInfo {
        /** Hands a support request to the support host; returns where it is kept until sent. */
        @NotNull
        java.io.File sendRequest(@NotNull String text) throws java.io.IOException;
    }

    /** Takes feedback and problem reports. */
    interface FeedbackService {
        /**
         * Hands feedback or a problem report (kind names which) to the host; returns where it is
         * kept until sent.
         */
        @NotNull
        java.io.File send(@NotNull String kind, @NotNull String text) throws java.io.IOException;
    }

    interface ReleaseNotes {
        /** The address of the release notes of the version. */
        @NotNull
        String getAddress(@NotNull String version);
    }

    interface DownloadManager {
    }

    interface RegistrationService {
        /** Null when the host accepts the license key, else why it refuses it. */
        @Nullable
        String register(@NotNull String key);
    }

    interface LicenseManager {
        /** Whom the registered license is for; null for an unregistered copy. */
        @Nullable
        String getLicensee();
    }

    /** Adds, removes and renames the repositories of the workspace. */
    interface RepositoryManager {
    }

    /** Takes thread dumps. */
    interface ThreadMonitor {
        /** A dump of all threads with their stacks. */
        @NotNull
        String dumpThreads();

        /** Writes a dump every seconds seconds into the returned folder until stopped. */
        @NotNull
        java.io.File startPeriodicDumps(int seconds);

        void stopPeriodicDumps();

        boolean isDumping();
    }

    /** The caches whose statistics the debug actions show and clear. */
    interface CacheManager {
        /** One line per cache: open repositories and JGit's pack window cache. */
        @NotNull
        String getStatistics();

        /** Closes the unused repositories and empties the caches. */
        void clear();
    }

    @NotNull
    WindowManager getWindowManager();

    @NotNull
    HelpSystem getHelpSystem();

    @Nullable
    SupportInfo getSupportInfo();

    @NotNull
    FeedbackService getFeedbackService();

    @NotNull
    ReleaseNotes getReleaseNotes();

    @NotNull
    UpdateChecker getUpdateChecker();

    @NotNull
    DownloadManager getDownloadManager();

    @NotNull
    RegistrationService getRegistrationService();

    @NotNull
    LicenseManager getLicenseManager();

    @NotNull
    RepositoryManager getRepositoryManager();

    @NotNull
    PreferencesHost getSettings();

    @NotNull
    Clipboard getClipboard();

    @NotNull
    ThreadMonitor getThreadMonitor();

    @NotNull
    CacheManager getCacheManager();
}
