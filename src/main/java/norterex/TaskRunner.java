/*
 * Shows an information box, titled with the operation kind's label, explaining why a Git-Flow
 * operation can't proceed. The reason comes from reading the work tree's Git-Flow branch
 * configuration, checked in order: not configured at all, a finish operation whose prefixed branch
 * must be checked out or selected, or otherwise nothing to do.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Tells the user why a Git-Flow operation could not run in the repository as it is. */
public final class TaskRunner {
    @NotNull
    private final GitflowOperation.Kind kind;
    @NotNull
    private final RepoAccess access;
    @NotNull
    private final UiContext ui;

    private TaskRunner(@NotNull GitflowOperation.Kind kind, @NotNull RepoAccess access, @NotNull UiContext ui) {
        this.kind = kind;
        this.access = access;
        this.ui = ui;
    }

    @NotNull
    public static TaskRunner create(@NotNull GitflowOperation.Kind kind, @NotNull RepoAccess access, @NotNull CharsetInfo charset, @NotNull Preferences prefs, @NotNull Settings settings, @NotNull RepositoryCache cache, @NotNull UiContext ui) {
        return new TaskRunner(kind, access, ui);
    }

    public void run(@NotNull Outcome outcome) {
        Shell shell = ui.getShell();
        // Without a shell nothing is shown and the reason isn't computed.
        if (shell == null) {
            return;
        }
        MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        box.setText(kind.getLabel());
        box.setMessage(getReason());
        box.open();
    }

    @NotNull
    private String getReason() {
        BranchSet branches = GitflowOperation.readBranches(access.getWorkTree());
        // A null branch set means no Git-Flow configuration was found, which is reported before
        // any kind-specific reason.
        if (branches == null) {
            return "Git-Flow is not configured for this repository. Use Configure Git-Flow first.";
        }
        String prefixKey = kind.getPrefixKey();
        if (kind.isFinish() && prefixKey != null) {
            // Example: a finish kind with prefix key "feature" and prefix "feature/" gives "Check
            // out the feature branch (feature/...) to finish, or select it."
            return "Check out the " + prefixKey + " branch (" + branches.getPrefix(prefixKey) + "...) to finish, or select it.";
        }
        return kind.getLabel() + " has nothing to do in this repository.";
    }
}
