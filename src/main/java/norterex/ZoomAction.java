/*
 * Asks for a line range of a file and shows the HEAD commits that touched it. The range is checked
 * twice: checkRange runs as the dialog's validator, and execute matches the returned text again to
 * split it into numbers. Those numbers become a "git log -L from,to:path --no-patch" call whose
 * output HistoryWindow turns into rows.
 */
package norterex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Investigate": asks for a range of lines of the selected file and lists the commits of HEAD that
 * changed them, newest first, as "git log -L" traces the lines back through the history.
 */
public final class ZoomAction extends SingleFileAction {
    /**
     * Two numbers separated by '-' or ',' with optional spaces around each part, e.g. " 10 - 20 ".
     * Capping each at 9 digits keeps Integer.parseInt below 2^31-1, since 999999999 fits.
     */
    private static final Pattern RANGE = Pattern.compile("\\s*(\\d{1,9})\\s*[-,]\\s*(\\d{1,9})\\s*");

    public ZoomAction(@NotNull RepositoryState root, @NotNull BranchView view, @Nullable ProjectContext projectModel) {
        super(HistoryTexts.investigateLabel(), root, view);
        setLabel(HistoryTexts.investigateToolbarLabel());
        setTooltip(HistoryTexts.investigateTooltip());
    }

    @Override
    protected void execute(@NotNull ScanRepository repository, @NotNull Path path) {
        String range = new TextInputDialog(HistoryTexts.investigateToolbarLabel(), "Find the commits that changed lines of " + path.getPathString() + ".",
                "Lines (from-to):", "1-10", ZoomAction::checkRange, LogWindow.uiOf(root, view)).ask();
        // Null means the dialog was dismissed without an answer.
        if (range == null) {
            return;
        }
        Matcher matcher = RANGE.matcher(range);
        if (!matcher.matches()) {
            return;
        }
        // The dialog accepts "10-20" or "10,20"; both become "10,20", the form git's -L expects.
        String lines = matcher.group(1) + "," + matcher.group(2);
        HistoryWindow.load(view, root, repository, HistoryTexts.investigateToolbarLabel() + " - " + path.getPathString() + " lines " + matcher.group(1) + "-" + matcher.group(2),
                path, HistoryWindow.COMMIT_COLUMNS, "No commit of HEAD changed these lines.", false,
                git -> HistoryWindow.toRows(HistoryWindow.log(git, "-L", lines + ":" + path.getPathString(), "--no-patch")));
    }

    private static @Nullable String checkRange(@NotNull String range) {
        Matcher matcher = RANGE.matcher(range);
        if (!matcher.matches()) {
            return "Enter the first and the last line, e.g. 10-20.";
        }
        int first = Integer.parseInt(matcher.group(1));
        int last = Integer.parseInt(matcher.group(2));
        // "0-5" fails because the first line is below 1, and "20-10" fails because the last line
        // comes before the first. "5-5" passes and yields null, meaning no error.
        return first < 1 || last < first ? "The first line must be 1 or more and the last line not before it." : null;
    }
}
