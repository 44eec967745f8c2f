/*
 * Bundles the application services of one main window. Most service getters return the same vendor
 * host, and the thread monitor and cache manager are this object itself. A single clipboard is
 * created on the window's display at construction. The window's repository pool feeds the
 * statistics and is flushed on clear. dumpThreads and getStatistics produce plain-text reports.
 */
package norterex;

import java.util.Map;

import org.eclipse.jgit.storage.file.WindowCacheConfig;
import org.eclipse.jgit.storage.file.WindowCacheStats;
import org.eclipse.swt.dnd.Clipboard;

public final class StandardServices implements ApplicationServices, ApplicationServices.ThreadMonitor, ApplicationServices.CacheManager {
    private final MainWindow window;
    private final Clipboard clipboard;
    private final VendorHost vendor = new VendorHost();
    private final UpdateChecker updateChecker = new UpdateChecker();

    public StandardServices(MainWindow window) {
        this.window = window;
        this.clipboard = new Clipboard(window.getDisplay());
    }

    public WindowManager getWindowManager() {
        // A new lambda returning the window is built on each call.
        return () -> window;
    }

    public HelpSystem getHelpSystem() {
        return vendor;
    }

    public SupportInfo getSupportInfo() {
        return vendor;
    }

    public FeedbackService getFeedbackService() {
        return vendor;
    }

    public ReleaseNotes getReleaseNotes() {
        return vendor;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public DownloadManager getDownloadManager() {
        return vendor;
    }

    public RegistrationService getRegistrationService() {
        return vendor;
    }

    public LicenseManager getLicenseManager() {
        return vendor;
    }

    public RepositoryManager getRepositoryManager() {
        // An anonymous implementation with no overridden members, created anew on each call.
        return new RepositoryManager() {
        };
    }

    public PreferencesHost getSettings() {
        // Each request builds a new PreferencesAction for this window.
        return () -> new PreferencesAction(window);
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    public ThreadMonitor getThreadMonitor() {
        return this;
    }

    public CacheManager getCacheManager() {
        return this;
    }

    public String dumpThreads() {
        StringBuilder dump = new StringBuilder();
        // Each thread gets a header line with its quoted name and state, followed by one
        // tab-indented "at" line per stack frame. Threads appear in the iteration order of the map
        // that getAllStackTraces returns.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            dump.append('"').append(thread.getKey().getName()).append("\" ").append(thread.getKey().getState()).append('\n');
            for (StackTraceElement element : thread.getValue()) {
                dump.append("\tat ").append(element).append('\n');
            }
        }
        return dump.toString();
    }

    public String getStatistics() {
        WindowCacheStats stats = WindowCacheStats.getStats();
        // Combines the pool's open-directory count with JGit's window cache counters, one report
        // line each.
        return "Open repositories: " + window.getPool().getOpenDirectories() + "\nPack cache: " + stats.getOpenFileCount() + " files, "
                + stats.getOpenByteCount() + " bytes, " + stats.getHitCount() + " hits, " + stats.getMissCount() + " misses";
    }

    /** Closes the unused repositories and empties JGit's pack cache. */
    public void clear() {
        window.getPool().flush();
        // Installing a default WindowCacheConfig reconfigures JGit's window cache, which drops the
        // pack windows cached so far.
        new WindowCacheConfig().install();
    }
}
