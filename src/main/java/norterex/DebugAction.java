/*
 * Runs the Debug menu's actions, chosen by title in execute(): heap and thread dumps, thrown
 * exceptions, cache and file monitor reports, an endless cancellable operation, a typed git
 * command, and memory allocation and GC. Results go to the log, or to files next to the
 * preferences file. The target's type decides whether the action is checkable and, for a
 * MainWindow, whether it needs a repository. A java.util.logging Logger target toggles FINEST
 * logging. The start and stop actions share the endless operation's Context through a static
 * field.
 */
package norterex;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.logging.Handler;
import java.util.logging.Level;

import com.sun.management.HotSpotDiagnosticMXBean;
import lombok.SneakyThrows;

/**
 * The Debug menu's actions, told apart by their titles; they report to the log. With a logger as
 * target the action toggles its detail output.
 */
class DebugAction extends ToolbarAction {
    static final Logger LOG = LogFactory.getLogger("norterex.debug");
    /**
     * Keeps the 1 MB blocks of Allocate RAM reachable; its size is logged as the MB allocated.
     */
    private static final List<byte[]> RAM = new ArrayList<>();
    /**
     * The context of the endless operation, shared by the start and stop actions; isRunning treats
     * a cancelled one as stopped.
     */
    private static Context endless;
    private final Object target;

    DebugAction(String title, Object target) {
        super(title);
        this.target = target;
        // Only logger and thread monitor targets are checkable, because their selection is read by
        // the default branch and by dumpThreads.
        setCheckable(target instanceof java.util.logging.Logger || target instanceof ApplicationServices.ThreadMonitor);
    }

    static DebugAction create(RepositoryState root, BranchView view) {
        return new DebugAction("Start Endless Operation", view);
    }

    static DebugAction createStop(RepositoryState root, BranchView view) {
        return new DebugStopAction(root, view);
    }

    static boolean isRunning() {
        return endless != null && !endless.isCancelled();
    }

    @Override
    protected boolean canApply() {
        // Only a MainWindow target needs an open repository, and every other target is always
        // applicable.
        return !(target instanceof MainWindow window) || window.getRoot().getRepository() != null;
    }

    @Override
    @SneakyThrows
    protected void execute() {
        // Dumps go to the preferences file's folder, which is created when missing.
        File folder = Preferences.getFile().getParentFile();
        folder.mkdirs();
        Runtime runtime = Runtime.getRuntime();
        switch (getTitle()) {
            case "Create Heap Dump" -> {
                File file = new File(folder, "heap-" + System.currentTimeMillis() + ".hprof");
                ManagementFactory.getPlatformMXBean(HotSpotDiagnosticMXBean.class).dumpHeap(file.getPath(), true);
                LOG.info("Heap dump written to " + file);
            }
            // The virtual thread keeps writing dumps while the item stays checked.
            case "Create Periodical Thread Dumps" -> Thread.startVirtualThread(() -> dumpThreads(new File(folder, "thread-dumps")));
            case "Throw Visible Exception" -> throw new IllegalStateException(getTitle());
            case "Throw Silent Exception" -> LOG.error(getTitle(), new IllegalStateException(getTitle()));
            case "Cache Statistics" -> LOG.info(((ApplicationServices.CacheManager) target).getStatistics());
            case "Clear Cache" -> ((ApplicationServices.CacheManager) target).clear();
            case "Log File Monitor State" -> {
                for (ScanRepository repository : ((RepositoryState) target).getRepositories()) {
                    LOG.info(repository.getDirectory() + " '" + repository.getRef() + "': " + repository.getHandle().getCachedRevisions().size() + " entries");
                }
            }
            // Both titles toggle the operation: a running one is cancelled, otherwise a new one
            // starts, so Start while running also stops it.
            case "Start Endless Operation", "Stop Endless Operation" -> {
                if (isRunning()) {
                    endless.cancel();
                } else {
                    endless = ((BranchView) target).getTasks().run((factory, context, options, ui) -> {
                        // The task ends only when checkCancelled throws, which it checks every 100
                        // ms.
                        while (true) {
                            context.checkCancelled();
                            LockSupport.parkNanos(100_000_000L);
                        }
                    }, new CommandSpec("Endless Operation"));
                }
            }
            case "Debug Command" -> {
                MainWindow window = (MainWindow) target;
                File directory = window.getRoot().getRepository().getDirectory();
                String command = new TextInputDialog(getTitle(), "Run in " + directory + ":", "git", "status", value -> null, window.getUiContext()).ask();
                if (command != null && !command.isEmpty()) {
                    // The input is split on runs of whitespace, so "log -n 5" gives log, -n and 5.
                    OpenRepositoryAction.git(window, directory, null, command.split("\\s+"));
                }
            }
            default -> {
                if (target instanceof java.util.logging.Logger logger) {
                    // Root handlers are opened to all levels so that the logger's own level
                    // decides. A null level when unchecked makes the logger inherit its parent's
                    // level.
                    for (Handler handler : java.util.logging.Logger.getLogger("").getHandlers()) {
                        handler.setLevel(Level.ALL);
                    }
                    logger.setLevel(isSelected() ? Level.FINEST : null);
                    return;
                }
                // Only Allocate RAM loops, adding 100 blocks of 1 << 20 bytes, which is 100 MB;
                // other titles just log memory.
                for (int i = getTitle().equals("Allocate RAM") ? 100 : 0; i > 0; i--) {
                    RAM.add(new byte[1 << 20]);
                }
                if (getTitle().equals("Run GC")) {
                    System.gc();
                }
                // Shifting right by 20 turns bytes into MB, so 52,428,800 used bytes log as 50.
                LOG.info("Memory: " + (runtime.totalMemory() - runtime.freeMemory() >> 20) + " MB used of " + (runtime.maxMemory() >> 20) + " MB, " + RAM.size() + " MB allocated");
            }
        }
    }

    /** Writes a thread dump every 10 seconds while the action is checked. */
    @SneakyThrows
    private void dumpThreads(File folder) {
        folder.mkdirs();
        while (isSelected()) {
            Files.writeString(new File(folder, "threads-" + System.currentTimeMillis() + ".txt").toPath(), ((ApplicationServices.ThreadMonitor) target).dumpThreads());
            // 10_000_000_000 ns is 10 s; the first dump is written before any wait, and the
            // selection is checked after each wait.
            LockSupport.parkNanos(10_000_000_000L);
        }
    }
}
