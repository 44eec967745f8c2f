package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Rewrites two commits of the current branch with an interactive rebase whose todo list is prepared here: without insert, first is squashed into second; with insert, first is moved to directly after second. */
final class CommitPairUpdate implements Runnable {
    private static final Logger LOG = LogFactory.getLogger("norterex.journal");

    @NotNull
    private final CommitJournalPanel panel;
    @NotNull
    private final JournalCommit first;
    @NotNull
    private final JournalCommit second;
    private final boolean insert;
    @NotNull
    private final CommandCallback callback;
    @Nullable
    private String message;

    CommitPairUpdate(@NotNull CommitJournalPanel panel, @NotNull JournalCommit first, @NotNull JournalCommit second, boolean insert,
                     boolean interactive, @NotNull CommandCallback callback) {
        this.panel = panel;
        this.first = first;
        this.second = second;
        this.insert = insert;
        this.callback = callback;
    }

    boolean isInsert() {
        return insert;
    }

    /** The message of the resulting commit; null keeps git's. */
    void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Override
    public void run() {
        panel.enqueue(() -> {
            String error = null;
            try {
                rewrite();
            }
            catch (ProcessException | IOException e) {
                LOG.warn("Rewriting " + first.getId().asString() + " and " + second.getId().asString() + " failed: " + e.getMessage());
                error = e.getMessage();
            }
            final String failure = error;
            final Shell shell = panel.getDialogContext().getShell();
            // Without a shell, neither the callback nor the refresh happens.
            if (shell == null) {
                return;
            }
            shell.getDisplay().asyncExec(() -> {
                // The error box is skipped once the shell is disposed, but the callback and
                // refresh still run.
                if (failure != null && !shell.isDisposed()) {
                    final MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                    box.setText("Journal");
                    box.setMessage(failure);
                    box.open();
                }
                callback.finished(failure == null);
                panel.repositoriesChanged(new RefreshEvent(Collections.singletonList(first.getRoot())));
            });
        });
    }

    private void rewrite() throws IOException {
        final File directory = first.getRoot().getDirectory();
        final ProcessExecutor git = ProcessExecutor.getDefault();
        final String firstId = first.getId().asString();
        final String secondId = second.getId().asString();
        // If first is not an ancestor of second, second is taken as the older commit, including
        // when neither is an ancestor of the other.
        final String older = isAncestor(git, directory, firstId, secondId) ? firstId : secondId;
        // rev-list --parents prints the commit id followed by its parents' ids. A single field
        // means the older commit has no parent, so the rebase must use --root.
        final boolean root = git.runGit(directory, null, "rev-list", "--parents", "-n", "1", older).trim().split(" ").length == 1;
        // "older^..HEAD" includes older itself in the range.
        final String range = root ? "HEAD" : older + "^..HEAD";
        // Any merge commit in the range stops the rewrite before anything is changed.
        if (!git.runGit(directory, null, "rev-list", "--merges", range).trim().isEmpty()) {
            throw new ProcessException("The commits to rewrite contain a merge commit.");
        }
        final List<String> ids = new ArrayList<>();
        for (String line : git.runGit(directory, null, "rev-list", "--reverse", "--topo-order", range).split("\n")) {
            if (!line.isBlank()) {
                ids.add(line.trim());
            }
        }
        // This rejects a commit that is not reachable from HEAD within the range.
        if (!ids.contains(firstId) || !ids.contains(secondId)) {
            throw new ProcessException("Both commits must be part of the current branch.");
        }

        final File messageFile = message != null ? File.createTempFile("norterex-message", ".txt") : null;
        final File todoFile = File.createTempFile("norterex-todo", ".txt");
        try {
            final List<String> todo = new ArrayList<>();
            // For ids A B C D with first B and second D, the list is pick A, pick C, pick D, then
            // B as pick or squash. With first D and second B, it is pick A, pick B, D, pick C.
            for (String id : ids) {
                if (id.equals(firstId)) {
                    continue;
                }
                todo.add("pick " + id);
                if (id.equals(secondId)) {
                    // When a message is given, fixup drops first's message because the exec step
                    // below sets message anyway. With insert, that amend rewords the moved commit
                    // instead.
                    todo.add((insert ? "pick " : message != null ? "fixup " : "squash ") + firstId);
                    if (messageFile != null) {
                        // Written only when the loop reaches second, so exactly once.
                        Files.writeString(messageFile.toPath(), message, StandardCharsets.UTF_8);
                        todo.add("exec git commit --amend --allow-empty -F " + quote(messageFile.getAbsolutePath()));
                    }
                }
            }
            Files.write(todoFile.toPath(), todo, StandardCharsets.UTF_8);
            final List<String> args = new ArrayList<>(List.of("-c", "sequence.editor=cp " + quote(todoFile.getAbsolutePath()), "rebase", "-i", "--no-autosquash"));
            // Using older^ as the upstream makes older the first commit that is rewritten.
            args.add(root ? "--root" : older + "^");
            try {
                git.runGit(directory, null, args.toArray(new String[0]));
            }
            catch (ProcessException e) {
                // A stopped rebase (for example on a conflict) is undone, leaving the branch as it was.
                try {
                    git.runGit(directory, null, "rebase", "--abort");
                }
                catch (ProcessException abortFailure) {
                    LOG.warn("rebase --abort failed: " + abortFailure.getMessage());
                }
                throw e;
            }
        }
        finally {
            // The temporary files are removed whether the rebase succeeded or failed.
            todoFile.delete();
            if (messageFile != null) {
                messageFile.delete();
            }
        }
    }

    private static boolean isAncestor(@NotNull ProcessExecutor git, @NotNull File directory, @NotNull String ancestor, @NotNull String descendant) {
        try {
            git.runGit(directory, null, "merge-base", "--is-ancestor", ancestor, descendant);
            return true;
        }
        catch (ProcessException e) {
            // A ProcessException from the check counts as "not an ancestor".
            return false;
        }
    }

    @NotNull
    private static String quote(@NotNull String path) {
        // Single-quotes the path for the shell, turning each ' into '\'' (close, escaped quote,
        // reopen). For example, a'b becomes 'a'\''b'.
        return "'" + path.replace("'", "'\\''") + "'";
    }
}
