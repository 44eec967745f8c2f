/*
 * One class serves Add, Edit and Remove Remote, chosen by kind; the public constructor builds Add.
 * execute asks for a name and, except for Remove, a URL, then runs the matching git remote command
 * in a GitTask.
 */
package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Add Remote (and fetch from it), Edit Remote (its URL) and Remove Remote (with its
 * remote-tracking branches).
 */
public class RemoteAction extends RepositoryAction {
    static final int ADD = 0, EDIT = 1, REMOVE = 2;

    private final int kind;

    public RemoteAction(RepositoryState root, BranchView view, BranchStore branches, LogSource logSource, DialogContext dialogs) {
        this(RemoteTexts.addRemoteLabel(), root, view, ADD);
    }

    RemoteAction(String title, RepositoryState root, BranchView view, int kind) {
        super(title, root, view);
        this.kind = kind;
    }

    @Override
    protected boolean canApply() {
        // && binds before ||: Add is enabled when a repository is selected, and every kind is
        // enabled while at least one remote exists.
        return kind == ADD && root.getRepository() != null || !new Remotes(root, null).names.isEmpty();
    }

    @Override
    protected void execute() {
        Remotes remotes = new Remotes(root, null);
        String title = getTitle().replace("\u2026", "");
        // Add suggests the default remote name only when no remote exists and refuses taken names
        // or ones invalid under refs/remotes; Edit and Remove suggest the tracked or default
        // remote and accept only existing names.
        String name = new TextInputDialog(title, kind == REMOVE ? "Remove the remote and its remote-tracking branches:" : title + ":", "Name:",
                kind == ADD ? remotes.names.isEmpty() ? Constants.DEFAULT_REMOTE_NAME : "" : String.valueOf(remotes.defaultRemote()),
                value -> kind != ADD ? remotes.checkRemote(value) : remotes.names.contains(value) || !Repository.isValidRefName(Constants.R_REMOTES + value + "/x")
                        ? "Enter the name of a new remote." : null, view.getUi()).ask();
        String url = name == null || kind == REMOVE ? null : new TextInputDialog(title, "The URL or path of '" + name + "':", "URL:",
                kind == EDIT ? readUrl(name) : "",
                value -> value.isEmpty() ? "Enter a URL or path." : null, view.getUi()).ask();
        // Stops when a dialog returned null; Remove needs no URL.
        if (name == null || url == null && kind != REMOVE) {
            return;
        }
        GitTask.run(view, title, root.getRepository(), git -> {
            RemoteCommand command = git.newRemoteCommand();
            if (kind == ADD) {
                command.addRemote(name, url, CommandListener.NONE);
                // Adding a remote also fetches from it within the same task.
                git.newFetchCommand().fetch(name, CommandListener.NONE);
            } else if (kind == EDIT) {
                command.setUrl(name, url, CommandListener.NONE);
            } else {
                command.removeRemote(name, CommandListener.NONE);
            }
            return null;
        });
    }

    /**
     * Reads remote.<name>.url from the config, closing the repository afterwards.
     */
    private String readUrl(String name) {
        try (JGitRepository repo = JGitRepository.open(root.getRepository().getDirectory())) {
            return String.valueOf(repo.getConfig().getString("remote", name, "url"));
        }
    }
}
