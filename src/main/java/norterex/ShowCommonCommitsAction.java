package norterex;

import org.jetbrains.annotations.NotNull;

/** Toggles the commits that two or more of the shown branches have. */
final class ShowCommonCommitsAction extends ShowBehindCommitsAction {

    ShowCommonCommitsAction(@NotNull CommitJournalPanel panel, @NotNull String title) {
        super(panel, title, "journal.graph.showCommonCommits");
    }
}
