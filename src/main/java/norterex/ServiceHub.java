/*
 * A settings page and its panels reach the repository's models, the command runner, the window,
 * the panel and the event bus through this one interface. Every getter is declared non-null, so
 * callers need no null checks.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ToolbarPanel;
import com.miratra.toolbar.gui.ToolbarWindow;

/** The services a settings page and its panels work with, for one repository. */
public interface ServiceHub {
    @NotNull
    Settings getSettings();

    @NotNull
    FileTree getFileTree();

    @NotNull
    Repository getRepository();

    @NotNull
    ToolbarWindow getWindow();

    @NotNull
    BranchModel getBranchModel();

    @NotNull
    StatusModel getStatusModel();

    @NotNull
    CommandRunner getCommandRunner();

    @NotNull
    LogModel getLogModel();

    @NotNull
    AppConfig getConfig();

    @NotNull
    ToolbarPanel getPanel();

    @NotNull
    HistoryView getHistoryView();

    @NotNull
    EventBus getEventBus();

    @NotNull
    ProgressInfo getProgress();

    @NotNull
    HistoryModel getHistoryModel();
}
