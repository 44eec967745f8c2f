package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilterGroup;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Log": the commits of HEAD that changed the selected files or directories, newest first. Without
 * such a selection (or with the repository's root selected) it opens the Log window of the
 * repository, which "Log Repository" (createRepositoryLog) always does.
 */
public final class LogAction extends RepositoryAction {
    /**
     * Set for "Log Repository", which opens the Log window with these tools.
     */
    @Nullable
    private final ToolRegistry tools;

    public LogAction(@NotNull RepositoryState root, @NotNull BranchView view) {
        this(root, view, null);
    }

    private LogAction(@NotNull RepositoryState root, @NotNull BranchView view, @Nullable ToolRegistry tools) {
        super(tools != null ? "Log Repository" : LogStrings.getLogTitle(), root, view);
        this.tools = tools;
        setTooltip(tools != null ? LogTexts.repositoryLogTooltip() : LogTexts.selectionLogTooltip());
    }

    static @NotNull LogAction createRepositoryLog(@NotNull RepositoryState root, @NotNull BranchView view, @NotNull ToolRegistry tools) {
        return new LogAction(root, view, tools);
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        List<Path> paths = tools != null ? List.of() : getSelectedPaths();
        if (paths.isEmpty()) {
            openLogWindow(repository);
            return;
        }
        String shown = paths.size() == 1 ? paths.get(0).getPathString() : paths.size() + " paths";
        HistoryWindow.load(view, root, repository, LogStrings.getLogTitle() + " - " + shown, paths.size() == 1 ? paths.get(0) : null,
                HistoryWindow.COMMIT_COLUMNS, "No commit of HEAD changed " + shown + ".", false, git -> HistoryWindow.toRows(readCommits(git, paths)));
    }

    /**
     * The Log window of this action's tools; without them the open Log window of the repository,
     * or the one "Log Repository" opens.
     */
    private void openLogWindow(@NotNull ScanRepository repository) {
        if (tools != null) {
            LogWindow.open(view, repository, tools);
            return;
        }
        if (!LogWindow.activate(repository)) {
            AppAction repositoryLog = view.getWindow().getActions().getAction(ActionIds.LOG_REPOSITORY);
            if (repositoryLog != null) {
                repositoryLog.trigger();
            }
        }
    }

    /**
     * The selected files and directories; empty when nothing or the root is selected.
     */
    private @NotNull List<Path> getSelectedPaths() {
        List<Path> paths = new ArrayList<>();
        for (FileEntry file : root.getFileSelection().getFiles()) {
            paths.add(file.getPath());
        }
        for (DirectoryEntry directory : root.getDirectorySelection().getDirectories()) {
            paths.add(directory.getFile().getPath());
        }
        for (Path path : paths) {
            if (path.isRoot()) {
                return List.of();
            }
        }
        return paths;
    }

    private static @NotNull List<RevCommit> readCommits(@NotNull GitRepository git, @NotNull List<Path> paths) throws ProcessException {
        org.eclipse.jgit.lib.Repository repository = git.getRepo().getRepository();
        try (RevWalk walk = new RevWalk(repository)) {
            List<RevCommit> commits = new ArrayList<>();
            ObjectId head = repository.resolve(Constants.HEAD + "^{commit}");
            if (head == null) {
                return commits;
            }
            walk.markStart(walk.parseCommit(head));
            List<String> filters = new ArrayList<>();
            for (Path path : paths) {
                filters.add(path.getPathString());
            }
            walk.setTreeFilter(AndTreeFilter.create(PathFilterGroup.createFromStrings(filters), TreeFilter.ANY_DIFF));
            int max = HistoryWindow.maxRows();
            for (RevCommit commit : walk) {
                commits.add(commit);
                if (commits.size() >= max) {
                    break;
                }
            }
            return commits;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }
}
