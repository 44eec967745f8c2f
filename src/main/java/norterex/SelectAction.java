package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Icon;

/**
 * Interactive Rebase: rewrites the commits of the checked-out branch from the commit selected in
 * the Journal up to HEAD. The user orders them and picks, squashes (into the commit before, with
 * both messages), fixes up (into the commit before, keeping its message) or drops each one; git
 * then runs the rebase with that todo list instead of opening an editor.
 */
public final class SelectAction extends RepositoryAction {
    private static final String[] STEPS = {"pick", "squash", "fixup", "drop"};

    public SelectAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull SelectionContext selection, @NotNull BranchView view) {
        super(Messages.localize(RebaseStrings.getInteractiveName()), root, view);
        setTooltip("Reorder, squash or drop the commits from the selected one up to HEAD.");
        // Enablement depends on the selected commit, so it is recomputed on each journal selection
        // change.
        view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
    }

    @Override
    protected boolean canApply() {
        JournalCommit commit = MergeAction.getSelectedCommit(view);
        // A commit with a modify restriction is refused, and so is a repository in any state but
        // SAFE, such as during a merge or another rebase.
        return commit != null && commit.getModifyRestriction() == null
                && MergeAction.getState(root.getRepository()) == org.eclipse.jgit.lib.RepositoryState.SAFE;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        JournalCommit selected = MergeAction.getSelectedCommit(view);
        if (repository == null || selected == null) {
            return;
        }
        // A null result means an unborn HEAD with no commit to rebase.
        List<RevCommit> commits = BranchAction.read(repository, repo -> {
            ObjectId head = repo.resolve(Constants.HEAD);
            if (head == null) {
                return null;
            }
            try (RevWalk walk = new RevWalk(repo)) {
                RevCommit start = walk.parseCommit(selected.getId().toObjectId());
                walk.markStart(walk.parseCommit(head));
                // Excluding the selected commit's parents leaves exactly the commits from it up to
                // HEAD.
                for (RevCommit parent : start.getParents()) {
                    walk.markUninteresting(walk.parseCommit(parent));
                }
                walk.sort(RevSort.TOPO);
                walk.sort(RevSort.REVERSE, true);
                List<RevCommit> range = new ArrayList<>();
                for (RevCommit commit : walk) {
                    range.add(commit);
                }
                return range;
            }
        });
        String title = RebaseStrings.getInteractiveName();
        // When the selected commit is not an ancestor of HEAD, the walk yields HEAD's own commits
        // and the oldest of them is some other commit, so this id check catches it.
        if (commits == null || commits.isEmpty() || !commits.get(0).getId().equals(selected.getId().toObjectId())) {
            MessageDialogs.showError((Icon) null, title, "The selected commit is not part of the checked-out branch.", true, view.getUi());
            return;
        }
        for (RevCommit commit : commits) {
            // A commit with two or more parents is refused.
            if (commit.getParentCount() > 1) {
                MessageDialogs.showError((Icon) null, title, "The commits from the selected one up to HEAD contain the merge commit "
                        + commit.getId().abbreviate(CommitIdFormat.SHORT_LENGTH).name() + ", which an interactive rebase can't keep.", true, view.getUi());
                return;
            }
        }
        List<String> todo = editTodo(commits);
        if (todo == null) {
            return;
        }
        RevCommit first = commits.get(0);
        // A root commit has no parent, so base is null.
        String base = first.getParentCount() > 0 ? first.getParent(0).name() : null;
        GitTask.run(view, title, repository, git -> {
            git.newRebaseCommand().rebaseInteractive(base, todo, CommandListener.NONE);
            return null;
        });
    }

    /**
     * Shows the commits, oldest first, for the user to order and choose a step for; the todo
     * lines, or null after Cancel.
     */
    @Nullable
    private List<String> editTodo(@NotNull List<RevCommit> commits) {
        // Without a parent shell the dialog can't open, and null is treated as Cancel.
        Shell parent = view.getUi().getShell();
        if (parent == null) {
            return null;
        }
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        shell.setText(RebaseStrings.getInteractiveName());
        shell.setLayout(new GridLayout(2, false));
        Label info = new Label(shell, SWT.WRAP);
        info.setText("The commits are applied from top to bottom. Squash and Fixup join a commit with the one above it.");
        info.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        Table table = new Table(shell, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        table.setHeaderVisible(true);
        for (String column : new String[] {"Action", "Commit", "Message"}) {
            new TableColumn(table, SWT.NONE).setText(column);
        }
        for (RevCommit commit : commits) {
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(new String[] {STEPS[0], commit.getId().abbreviate(CommitIdFormat.SHORT_LENGTH).name(), commit.getShortMessage()});
            item.setData(commit.name());
        }
        for (TableColumn column : table.getColumns()) {
            column.pack();
        }
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.widthHint = 560;
        tableData.heightHint = 240;
        table.setLayoutData(tableData);

        Composite side = new Composite(shell, SWT.NONE);
        side.setLayout(new GridLayout(1, true));
        side.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        for (String step : STEPS) {
            // Each step button sets column 0 of every selected row, so several rows can be changed
            // at once.
            sideButton(side, Character.toUpperCase(step.charAt(0)) + step.substring(1), () -> {
                for (TableItem item : table.getSelection()) {
                    item.setText(0, step);
                }
            });
        }
        sideButton(side, "Move Up", () -> move(table, -1));
        sideButton(side, "Move Down", () -> move(table, 1));

        Button ok = ModalShell.addButtons(shell, RebaseStrings.getRebaseName(), 2);
        List<String> result = new ArrayList<>();
        // An array, because the listener lambda can't assign a local variable.
        boolean[] confirmed = {false};
        ok.addListener(SWT.Selection, event -> {
            List<String> lines = new ArrayList<>();
            // Tracks whether any row above is not dropped; e.g. drop then squash fails, while
            // pick, drop, fixup passes because the pick is kept.
            boolean kept = false;
            for (TableItem item : table.getItems()) {
                String step = item.getText(0);
                if ((step.equals("squash") || step.equals("fixup")) && !kept) {
                    MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                    box.setText(shell.getText());
                    box.setMessage("'" + item.getText(2) + "' can't be joined with a commit above it: there is none that is kept.");
                    box.open();
                    // Returning here leaves the dialog open so the user can correct the steps.
                    return;
                }
                kept |= !step.equals("drop");
                // Each line reads step, full id, short message, e.g. "squash <id> Fix typo".
                lines.add(step + " " + item.getData() + " " + item.getText(2));
            }
            // result is filled only once every row has passed the check.
            result.addAll(lines);
            confirmed[0] = true;
            shell.close();
        });
        shell.setDefaultButton(ok);
        ModalShell.run(shell, parent, 60, null);
        // Closing the shell any other way leaves confirmed false, which gives null.
        return confirmed[0] ? result : null;
    }

    private static void sideButton(@NotNull Composite parent, @NotNull String text, @NotNull Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addListener(SWT.Selection, event -> action.run());
    }

    /**
     * Moves the selected rows one place up (-1) or down (1), as far as there is room.
     */
    private static void move(@NotNull Table table, int direction) {
        // Sorted, since the swap order below depends on it.
        int[] selection = table.getSelectionIndices();
        java.util.Arrays.sort(selection);
        int count = table.getItemCount();
        // When the block already touches the edge in the move's direction, nothing moves; rows 0
        // and 2 moving up stay where they are.
        if (selection.length == 0 || (direction < 0 ? selection[0] == 0 : selection[selection.length - 1] == count - 1)) {
            return;
        }
        List<String[]> texts = new ArrayList<>();
        List<Object> data = new ArrayList<>();
        for (TableItem item : table.getItems()) {
            texts.add(new String[] {item.getText(0), item.getText(1), item.getText(2)});
            data.add(item.getData());
        }
        int[] moved = new int[selection.length];
        for (int k = 0; k < selection.length; k++) {
            // Moving up swaps the topmost row first and moving down the bottom one first, so each
            // row moves into the place just left; rows 1 and 2 of A, B, C moving up give B, C, A
            // with rows 0 and 1 selected.
            int i = direction < 0 ? selection[k] : selection[selection.length - 1 - k];
            int j = i + direction;
            String[] text = texts.get(i);
            texts.set(i, texts.get(j));
            texts.set(j, text);
            Object value = data.get(i);
            data.set(i, data.get(j));
            data.set(j, value);
            moved[k] = j;
        }
        // The existing items are rewritten in place instead of being created anew.
        TableItem[] items = table.getItems();
        for (int i = 0; i < count; i++) {
            items[i].setText(texts.get(i));
            items[i].setData(data.get(i));
        }
        table.setSelection(moved);
    }
}
