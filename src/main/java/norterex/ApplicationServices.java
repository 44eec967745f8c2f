package norterex;

import org.eclipse.swt.dnd.Clipboard;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The application-wide services the default actions (ActionRegistry.registerDefaults) are built on. */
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
        @NotNull
        String getAddress();
    }

    /** What the support action offers; null from getSupportInfo when there is no support. */
    interface SupportInfo extends FeedbackService {
    }

    /** Takes feedback and problem reports. */
    interface FeedbackService {
        /** Returns where the message is kept until sent. */
        @NotNull
        java.io.File send(@NotNull String kind, @NotNull String text) throws java.io.IOException;
    }

    interface ReleaseNotes {
        @NotNull
        String getAddress(@NotNull String version);
    }

    interface DownloadManager {
    }

    interface RegistrationService {
        /** Null when the key is accepted, else why not. */
        @Nullable
        String register(@NotNull String key);
    }

    interface LicenseManager {
    }

    /** Adds, removes and renames the repositories of the workspace. */
    interface RepositoryManager {
    }

    /** Takes thread dumps. */
    interface ThreadMonitor {
        @NotNull
        String dumpThreads();
    }

    /** The caches whose statistics the debug actions show and clear. */
    interface CacheManager {
        @NotNull
        String getStatistics();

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
