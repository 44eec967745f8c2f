package norterex;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Blame": for each line of the selected file, the commit that last changed it, its author and
 * date; lines not committed yet have no commit. The action blames the file of the working tree, its
 * primary action ("Blame HEAD") the file as HEAD has it.
 */
public final class BlameAction extends SingleFileAction {
    private static final String[] COLUMNS = {"Line", "Commit", "Author", "Date", "Text"};

    /**
     * The revision whose file is blamed; null for the working tree.
     */
    @Nullable
    private final String revision;
    @Nullable
    private final BlameAction primaryAction;

    private BlameAction(@NotNull RepositoryState root, @NotNull BranchView view, @Nullable String revision, @Nullable BlameAction primaryAction) {
        super(revision != null ? HistoryTexts.blameLabel() + " " + revision : HistoryTexts.blameLabel(), root, view);
        this.revision = revision;
        this.primaryAction = primaryAction;
        setTooltip(revision != null ? "Show who last changed each line of the selected file, as " + revision + " has it." : HistoryTexts.blameTooltip());
    }

    public static @NotNull BlameAction create(@Nullable ProjectContext projectModel, @NotNull RepositoryState root, @NotNull BranchView view) {
        return new BlameAction(root, view, null, new BlameAction(root, view, Constants.HEAD, null));
    }

    /**
     * "Blame HEAD".
     */
    public @NotNull ToolbarAction getPrimaryAction() {
        return primaryAction != null ? primaryAction : this;
    }

    @Override
    protected void execute(@NotNull ScanRepository repository, @NotNull Path path) {
        String title = HistoryTexts.blameLabel() + " - " + path.getPathString() + (revision != null ? " (" + revision + ")" : "");
        show(view, root, repository, path, revision, title);
    }

    /**
     * Blames the file of the revision (the working tree when null) in a job and lists its lines.
     */
    static void show(@NotNull BranchView view, @NotNull RepositoryState root, @NotNull ScanRepository repository, @NotNull Path path, @Nullable String revision,
            @NotNull String title) {
        HistoryWindow.load(view, root, repository, title, path, COLUMNS, path.getPathString() + " has no lines.",
                false, git -> parse(git.newBlameCommand().blame(path, revision)));
    }

    /**
     * One row per line of "git blame --line-porcelain": each line comes after the header of its
     * commit (id, original and final line number) and that commit's key-value lines.
     */
    private static @NotNull List<HistoryWindow.Row> parse(@NotNull String porcelain) {
        List<HistoryWindow.Row> rows = new ArrayList<>();
        boolean header = true;
        String commit = "";
        String line = "";
        String author = "";
        String date = "";
        for (String text : porcelain.split("\n", -1)) {
            if (text.startsWith("\t")) {
                boolean committed = !commit.chars().allMatch(c -> c == '0');
                String shortId = committed ? commit.substring(0, Math.min(commit.length(), CommitIdFormat.SHORT_LENGTH)) : "";
                rows.add(new HistoryWindow.Row(new String[] {line, shortId, author, date, text.substring(1)}, committed ? commit : null));
                header = true;
            } else if (header && !text.isEmpty()) {
                String[] fields = text.split(" ");
                commit = fields[0];
                line = fields.length > 2 ? fields[2] : "";
                header = false;
            } else if (text.startsWith("author ")) {
                author = text.substring("author ".length());
            } else if (text.startsWith("author-time ")) {
                date = HistoryWindow.date(Instant.ofEpochSecond(Long.parseLong(text.substring("author-time ".length()).trim())));
            }
        }
        return rows;
    }
}
