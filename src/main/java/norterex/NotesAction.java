/*
 * One action class with three modes chosen by direction: editing the selected commit's note, or
 * moving the journal selection to the next or previous shown commit that has a note. Editing reads
 * the note in a background task, shows a TextInputDialog from the callback that task returns, then
 * runs git notes add or remove in a GitTask and refreshes all log windows. Navigation reads the
 * note map in a task and selects the first hit in the journal's row order, or beeps when there is
 * none.
 */
package norterex;

import java.io.IOException;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.notes.NoteMap;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Add Comment" ("Edit Commit Note"): edits the note (git notes, refs/notes/commits) of the commit
 * selected in the journal; an empty note removes it. The navigation forms ("Next Comment",
 * "Previous Comment") select the next or previous shown commit that has a note.
 */
public final class NotesAction extends RepositoryAction {
    /**
     * 0 edits the note; 1 and -1 move to the next or previous commit with a note.
     */
    private final int direction;

    private NotesAction(@NotNull RepositoryState root, @NotNull BranchView view, int direction) {
        super(direction == 0 ? Messages.withEllipsis("Edit Commit Note") : direction > 0 ? "Next Comment" : "Previous Comment", root, view);
        this.direction = direction;
        setTooltip(direction == 0 ? "Add, edit or remove the note of the selected commit." : "Select the " + (direction > 0 ? "next" : "previous") + " commit that has a note.");
    }

    public static @NotNull NotesAction create(@Nullable ProjectContext projectModel, @NotNull RepositoryState root, @NotNull BranchView view) {
        return new NotesAction(root, view, 0);
    }

    static @NotNull NotesAction createNavigation(@NotNull RepositoryState root, @NotNull BranchView view, boolean next) {
        return new NotesAction(root, view, next ? 1 : -1);
    }

    @Override
    protected boolean canApply() {
        CommitJournalPanel journal = LogWindow.journalOf(root, view);
        // Every mode needs a repository. Editing also needs exactly one selected commit;
        // navigation needs at least one shown commit.
        return root.getRepository() != null && (direction == 0 ? journal.getSelectedCommits().size() == 1 : !journal.getCommits().isEmpty());
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        CommitJournalPanel journal = LogWindow.journalOf(root, view);
        List<JournalCommit> selected = journal.getSelectedCommits();
        if (repository == null) {
            return;
        }
        if (direction != 0) {
            selectNext(repository, journal, selected);
            return;
        }
        if (selected.size() != 1) {
            return;
        }
        String commit = selected.get(0).getId().asString();
        // The note is read inside the task, which returns a callback that opens the editor. A
        // missing note is edited as an empty string, and an existing one is trimmed first.
        view.getTasks().run((factory, context, options, ui) -> {
            String note;
            try (GitRepository git = ((RepositoryFactory) factory).create(repository)) {
                note = git.newNoteCommand().getNote(commit);
            }
            return edt -> edit(repository, commit, note != null ? note.trim() : "");
        });
    }

    private void edit(@NotNull ScanRepository repository, @NotNull String commit, @NotNull String note) {
        String value = new TextInputDialog("Edit Commit Note", "The note of commit " + commit.substring(0, CommitIdFormat.SHORT_LENGTH)
                + " (git notes). An empty note removes it.", "Note:", note, text -> null, LogWindow.uiOf(root, view)).ask();
        // Cancel gives null, and an unchanged value skips git. Because the stored note was
        // trimmed, typing back the same text with only extra surrounding spaces removed also
        // counts as unchanged.
        if (value == null || value.equals(note)) {
            return;
        }
        // An empty value removes the note and any other value replaces it; either way every log
        // window is refreshed afterwards.
        GitTask.run(view, value.isEmpty() ? "Remove Note" : "Edit Note", repository, git -> {
            if (value.isEmpty()) {
                git.newNoteCommand().removeNote(commit, CommandListener.NONE);
            } else {
                git.newNoteCommand().setNote(commit, value, CommandListener.NONE);
            }
            return ui -> LogWindow.refreshAll();
        });
    }

    /**
     * Reads which shown commits have a note in a job, then selects the first one after (or
     * before) the selected commit.
     */
    private void selectNext(@NotNull ScanRepository repository, @NotNull CommitJournalPanel journal, @NotNull List<JournalCommit> selected) {
        List<JournalCommit> commits = journal.getCommits();
        // start is the index of the selected row. With no selection it is a position just outside
        // the list, so stepping once lands on row 0 going down (-1 + 1) or on the last row going
        // up. For example, with 10 rows, row 3 selected and direction -1, rows 2, 1 and 0 are
        // checked. A selected commit that is not in the list gives -1 and is searched like having
        // no selection.
        int start = selected.isEmpty() ? (direction > 0 ? -1 : commits.size()) : commits.indexOf(selected.get(0));
        view.getTasks().run((factory, context, options, ui) -> {
            JournalCommit found = null;
            try (org.eclipse.jgit.lib.Repository git = repository.openGit(); RevWalk walk = new RevWalk(git)) {
                Ref notes = git.exactRef(Constants.R_NOTES_COMMITS);
                NoteMap map = notes != null ? NoteMap.read(walk.getObjectReader(), walk.parseCommit(notes.getObjectId())) : null;
                // The search stops at either end of the list without wrapping around. A missing
                // notes ref leaves map null, which skips the loop, so found stays null.
                for (int i = start + direction; map != null && i >= 0 && i < commits.size(); i += direction) {
                    if (map.contains(commits.get(i).getCommit())) {
                        found = commits.get(i);
                        break;
                    }
                }
            } catch (IOException e) {
                throw new ProcessException(e);
            }
            // Copied into a final local so the returned lambda can capture it.
            JournalCommit next = found;
            return edt -> {
                if (next != null) {
                    journal.selectCommits(List.of(next), true);
                } else {
                    // No commit with a note in that direction: beep and leave the selection as it
                    // is.
                    edt.getDisplay().beep();
                }
            };
        });
    }
}
