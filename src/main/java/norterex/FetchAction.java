/*
 * Runs a fetch as a background git task after asking for input. Plain Fetch takes a remote name,
 * or nothing to fetch from all remotes. Fetch More takes space-separated branch or ref names and
 * fetches each one from the default remote with its own refspec.
 */
package norterex;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;

/**
 * Fetches from one remote or all; Fetch More fetches branches into their remote-tracking branches
 * and other refs under their own names.
 */
public class FetchAction extends RepositoryAction {
    /**
     * Selects the Fetch More form; only the package-level constructor can set it.
     */
    private final boolean more;

    public FetchAction(RepositoryState root, ScanSession session, TextFormatter formatter, BranchView view) {
        this(RemoteTexts.fetchLabel(), root, view, false);
    }

    FetchAction(String title, RepositoryState root, BranchView view, boolean more) {
        super(title, root, view);
        this.more = more;
    }

    @Override
    protected boolean canApply() {
        // The action is enabled only when the repository has at least one remote.
        return !new Remotes(root, null).names.isEmpty();
    }

    @Override
    protected void execute() {
        Remotes remotes = new Remotes(root, null);
        String remote = remotes.defaultRemote();
        // Fetch More validates the input as one ref name, with the spaces turned into slashes
        // under refs/heads/. Each name must therefore be ref-safe, and two spaces in a row make an
        // empty segment, which is rejected. Plain Fetch prefills the default remote only when
        // there is exactly one remote.
        String input = more
                ? new TextInputDialog("Fetch More", "Branches or refs (e.g. refs/pull/1/head) to fetch from '" + remote + "', separated by spaces:", "Refs:", "",
                        value -> value.isEmpty() || !Repository.isValidRefName(Constants.R_HEADS + value.replace(' ', '/')) ? "Enter branch or ref names." : null,
                        view.getUi()).ask()
                : new TextInputDialog("Fetch", "Fetch from the remote (all remotes when empty):", "Remote:", remotes.names.size() > 1 ? "" : remote,
                        value -> value.isEmpty() ? null : remotes.checkRemote(value), view.getUi()).ask();
        if (input == null) {
            return;
        }
        GitTask.run(view, more ? "Fetch More" : RemoteTexts.fetchToolbarLabel(), root.getRepository(), git -> {
            if (!more) {
                // An empty input becomes null, which FetchCommand turns into --all.
                git.newFetchCommand().fetch(input.isEmpty() ? null : input, CommandListener.NONE);
            }
            // Plain Fetch loops over no refs; Fetch More splits the input on runs of whitespace.
            for (String ref : more ? input.split("\\s+") : new String[0]) {
                String branch = Repository.shortenRefName(ref.startsWith(Constants.R_REFS) ? ref : Constants.R_HEADS + ref);
                // Refs outside refs/heads keep their own name locally, so refs/pull/1/head becomes
                // refs/pull/1/head:refs/pull/1/head. A branch, bare or under refs/heads, maps into
                // the remote-tracking namespace, so dev from origin becomes
                // refs/heads/dev:refs/remotes/origin/dev.
                git.newFetchCommand().fetchRef(remote, ref.startsWith(Constants.R_REFS) && !ref.startsWith(Constants.R_HEADS) ? ref + ":" + ref
                        : Constants.R_HEADS + branch + ":" + Constants.R_REMOTES + remote + "/" + branch, CommandListener.NONE);
            }
            return null;
        });
    }
}
