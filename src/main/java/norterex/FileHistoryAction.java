/*
 * Opens a history window listing the commits of HEAD that touched the selected path. The extended
 * flag chooses the menu title, tooltip, window title and query together. The plain form asks the
 * log command for at most HistoryWindow.maxRows() commits of that path, while the extended form
 * runs git log with --follow and --find-copies-harder instead.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.AppServices;
import com.miratra.toolbar.gui.DialogContext;

/**
 * "File Log": the commits of HEAD that changed the selected file, newest first, following its
 * renames. The extended form also follows copies, as "git log --follow --find-copies-harder" finds
 * them.
 */
public final class FileHistoryAction extends SingleFileAction {
    private final boolean extended;

    public FileHistoryAction(@NotNull RepositoryState root, @NotNull BranchView view, @Nullable AppServices services, @Nullable LogSource logSource,
            @Nullable DialogContext dialogs, @Nullable RepositoryInfo repositoryInfo) {
        this(root, view, false);
    }

    FileHistoryAction(@NotNull RepositoryState root, @NotNull BranchView view, boolean extended) {
        // The menu label is localized here, while execute builds the window title from the
        // unlocalized text.
        super(extended ? FileLogStrings.getLocalizedExtendedTitle() : FileLogStrings.getLocalizedTitle(), root, view);
        this.extended = extended;
        setTooltip(extended ? FileLogStrings.getExtendedDescription() : FileLogStrings.getDescription());
    }

    @Override
    protected void execute(@NotNull ScanRepository repository, @NotNull Path path) {
        // For example, the plain form on src/Main.java gives "File Log - src/Main.java".
        String title = (extended ? FileLogStrings.getExtendedTitle() : FileLogStrings.getTitle()) + " - " + path.getPathString();
        // The query runs inside load with a git handle; in the extended form, "--" before the path
        // makes git read it as a path and never as a revision.
        HistoryWindow.load(view, root, repository, title, path, HistoryWindow.COMMIT_COLUMNS, "No commit of HEAD changed " + path.getPathString() + ".",
                false, git -> HistoryWindow.toRows(extended ? HistoryWindow.log(git, "--follow", "--find-copies-harder", "--", path.getPathString()) : git.newLogCommand().getCommits(List.of(), path, null, HistoryWindow.maxRows())));
    }
}
