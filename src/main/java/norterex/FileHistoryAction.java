package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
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
        super(extended ? FileLogStrings.getLocalizedExtendedTitle() : FileLogStrings.getLocalizedTitle(), root, view);
        this.extended = extended;
        setTooltip(extended ? FileLogStrings.getExtendedDescription() : FileLogStrings.getDescription());
    }

    @Override
    protected void execute(@NotNull ScanRepository repository, @NotNull Path path) {
        String title = (extended ? FileLogStrings.getExtendedTitle() : FileLogStrings.getTitle()) + " - " + path.getPathString();
        HistoryWindow.load(view, root, repository, title, path, HistoryWindow.COMMIT_COLUMNS, "No commit of HEAD changed " + path.getPathString() + ".",
                false, git -> HistoryWindow.toRows(extended ? readWithCopies(git, path) : git.newLogCommand().getCommits(List.of(), path, null, HistoryWindow.maxRows())));
    }

    private static @NotNull List<RevCommit> readWithCopies(@NotNull GitRepository git, @NotNull Path path) throws ProcessException {
        String ids = git.getExecutor().runGit(git.getDirectory(), null, "log", "--follow", "--find-copies-harder", "--format=%H",
                "--max-count=" + HistoryWindow.maxRows(), "--", path.getPathString());
        List<RevCommit> commits = new ArrayList<>();
        try (RevWalk walk = new RevWalk(git.getRepo().getRepository())) {
            for (String id : ids.split("\n")) {
                if (!id.isBlank()) {
                    commits.add(walk.parseCommit(ObjectId.fromString(id.trim())));
                }
            }
        } catch (IOException e) {
            throw new ProcessException(e);
        }
        return commits;
    }
}
