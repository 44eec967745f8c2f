/*
 * One class serves six actions chosen by a Kind. canApply and execute both read the selected
 * commits of the journal that LogWindow.journalOf picks for the root and view, and switch on the
 * kind. Parent, child and HEAD moves select a single commit in that same journal. Reveal instead
 * targets the main window's Journal and shows a message when the commit is not there.
 */
package norterex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Dpi;

/**
 * The small actions on the commits selected in a journal (the Journal view, or a Log window's when
 * the root is a Log window's): copying their message or id, moving the selection to the parent,
 * child or HEAD commit, and revealing the commit in the main window's Journal.
 */
final class SelectedCommitAction extends RepositoryAction {
    /**
     * The title is both the action's label and the heading of reveal's message box.
     */
    enum Kind {
        COPY_MESSAGE("Copy Message"),
        COPY_ID("Copy ID"),
        SELECT_PARENT("Select Parent Commit"),
        SELECT_CHILD("Select Child Commit"),
        GO_TO_HEAD(NavigationStrings.getPrimaryNavigationTitle()),
        REVEAL("Reveal Commit");

        private final String title;

        Kind(@NotNull String title) {
            this.title = title;
        }
    }

    @NotNull
    private final Kind kind;

    SelectedCommitAction(@NotNull Kind kind, @NotNull RepositoryState root, @NotNull BranchView view) {
        super(kind.title, root, view);
        this.kind = kind;
    }

    @Override
    protected boolean canApply() {
        CommitJournalPanel journal = LogWindow.journalOf(root, view);
        List<JournalCommit> selected = journal.getSelectedCommits();
        return switch (kind) {
            case COPY_MESSAGE, COPY_ID -> !selected.isEmpty();
            // Needs exactly one selected commit that has a parent.
            case SELECT_PARENT -> selected.size() == 1 && !selected.get(0).getParents().isEmpty();
            case SELECT_CHILD -> selected.size() == 1 && findChild(journal, selected.get(0)) != null;
            case GO_TO_HEAD -> findHead(journal) != null;
            case REVEAL -> selected.size() == 1;
        };
    }

    @Override
    protected void execute() {
        CommitJournalPanel journal = LogWindow.journalOf(root, view);
        List<JournalCommit> selected = journal.getSelectedCommits();
        switch (kind) {
            case COPY_MESSAGE -> copy(selected, true);
            case COPY_ID -> copy(selected, false);
            case SELECT_PARENT -> {
                // Checked again, since execute relies on nothing that canApply found; for a merge
                // the first parent is chosen.
                if (selected.size() == 1 && !selected.get(0).getParents().isEmpty()) {
                    journal.selectCommits(List.of(selected.get(0).getParents().get(0)), true);
                }
            }
            case SELECT_CHILD -> {
                JournalCommit child = selected.size() == 1 ? findChild(journal, selected.get(0)) : null;
                if (child != null) {
                    journal.selectCommits(List.of(child), true);
                }
            }
            case GO_TO_HEAD -> {
                JournalCommit head = findHead(journal);
                if (head != null) {
                    journal.selectCommits(List.of(head), true);
                }
            }
            case REVEAL -> reveal(selected);
        }
    }

    /**
     * Messages are separated by an empty line, ids by a line break.
     */
    private void copy(@NotNull List<JournalCommit> commits, boolean message) {
        // Commits are joined in the order of the journal's selection list.
        StringBuilder text = new StringBuilder();
        for (JournalCommit commit : commits) {
            if (!text.isEmpty()) {
                text.append(message ? "\n\n" : "\n");
            }
            // Messages are trimmed, so surrounding blank lines don't double the separator; ids are
            // copied in full.
            text.append(message ? commit.getMessage().trim() : commit.getId().asString());
        }
        Dpi.copyToClipboard(text.toString(), view.getUi().getDisplay());
    }

    /**
     * Selects the commit in the main window's Journal and brings that window to the front.
     */
    private void reveal(@NotNull List<JournalCommit> selected) {
        if (selected.size() != 1) {
            return;
        }
        MainWindow window = view.getWindow();
        Set<String> ids = new HashSet<>();
        ids.add(selected.get(0).getId().asString());
        // On success the Journal view is shown and the window brought forward; otherwise an
        // information box says the commit is not there.
        if (HistoryWindow.selectInJournal(window.getJournalPanel(), ids)) {
            window.showView(MainWindow.JOURNAL);
            window.getShell().forceActive();
            return;
        }
        // The box prefers the active shell as parent, so it opens over a Log window, and falls
        // back to the main window's shell.
        Shell parent = Display.getCurrent().getActiveShell();
        MessageBox box = new MessageBox(parent != null ? parent : window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
        box.setText(kind.title);
        box.setMessage("The Journal of the main window doesn't show commit " + CommitIdFormat.toShortString(selected.get(0).getId()) + ".");
        box.open();
    }

    /**
     * The newest shown commit whose parent the commit is, or null.
     */
    private static @Nullable JournalCommit findChild(@NotNull CommitJournalPanel journal, @NotNull JournalCommit commit) {
        // Returns the first match in the order of getCommits.
        for (JournalCommit candidate : journal.getCommits()) {
            if (candidate.getParents().contains(commit)) {
                return candidate;
            }
        }
        return null;
    }

    private static @Nullable JournalCommit findHead(@NotNull CommitJournalPanel journal) {
        for (JournalCommit commit : journal.getCommits()) {
            if (commit.isHeadCommit()) {
                return commit;
            }
        }
        return null;
    }
}
