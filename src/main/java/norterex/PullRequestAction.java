/*
 * Keeps pull requests for a host address stored in Preferences under "pullRequests.host". Requests
 * are added to PullRequestHost.ALL, and closed ones are marked by adding them to
 * PullRequestHost.CLOSED. The host is asked for when it is missing or when kind is 3. The other
 * kinds then open the repository with JGit and a RevWalk to read branches and commits. Results and
 * IOExceptions are shown as text rather than thrown.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;

/** Kind 0 creates, 1 syncs (closes the merged), 2 lists the closed, 3 configures, 4 dumps. */
public final class PullRequestAction extends HelpContentsAction {
    private final int kind;
    private final RepositoryState root;

    public PullRequestAction(String title, int kind, RepositoryState root, BranchView view) {
        super(title, null, view.getUi());
        this.kind = kind;
        this.root = root;
    }

    @Override
    protected boolean canApply() {
        // Configuring needs no repository; every other kind does.
        return kind == 3 || root.getRepository() != null;
    }

    @Override
    protected void execute() {
        String host = Preferences.getString("pullRequests.host");
        // A missing host is asked for whatever the kind. Cancelling stops, while an entered host
        // lets kinds other than 3 go on with it.
        if (kind == 3 || host == null) {
            host = new TextInputDialog("Configure Pull Requests", "The address of the pull request host:", "Host:", host != null ? host : "",
                    value -> value.isEmpty() ? "Enter the address." : null, ui).ask();
            if (host != null) {
                Preferences.setString("pullRequests.host", host);
            }
            if (host == null || kind == 3) {
                return;
            }
        }
        // Both resources are closed in reverse order on every path, including the early returns.
        try (JGitRepository git = JGitRepository.open(root.getRepository().getDirectory()); RevWalk walk = new RevWalk(git.getRepository())) {
            if (kind == 4) {
                // Written next to the preferences file, replacing any earlier dump.
                File file = new File(Preferences.getFile().getParentFile(), "pull-requests.txt");
                Files.writeString(file.toPath(), "All: " + PullRequestHost.ALL + "\nClosed: " + PullRequestHost.CLOSED);
                show("Wrote " + file);
                return;
            }
            Repository repository = git.getRepository();
            String directory = git.getDirectory().getPath();
            // JGit's getBranch gives the short branch name, or a commit id when HEAD is detached.
            // A commit id matches no branch, so remove fails below.
            String source = repository.getBranch();
            if (kind == 0) {
                List<String> targets = new ArrayList<>();
                for (Ref ref : repository.getRefDatabase().getRefsByPrefix("refs/heads/")) {
                    targets.add(Repository.shortenRefName(ref.getName()));
                }
                if (!targets.remove(source)) {
                    show("HEAD is on no branch.");
                    return;
                }
                String target = new TextInputDialog(getTitle(), "Merge " + source + " into:", "Branch:",
                        targets.contains("main") ? "main" : "master", value -> targets.contains(value) ? null : "No other branch " + value, ui).ask();
                if (target != null) {
                    PullRequestHost.PullRequest request = new PullRequestHost.PullRequest(host, directory, source, target,
                            walk.parseCommit(repository.resolve("HEAD")).getShortMessage());
                    PullRequestHost.ALL.add(request);
                    show("Created " + request);
                }
                return;
            }
            // Kind 1 lists the open requests, and kind 2 the closed ones.
            StringBuilder text = new StringBuilder(kind == 1 ? "Open:" : "Closed:");
            for (PullRequestHost.PullRequest request : PullRequestHost.ALL) {
                // Only requests for the same host and the same repository path are considered.
                if (request.host().equals(host) && request.repository().equals(directory)) {
                    Ref from = repository.exactRef("refs/heads/" + request.source());
                    Ref to = repository.exactRef("refs/heads/" + request.target());
                    // Syncing closes a request when its source branch is gone, or when the target
                    // exists and the source tip is merged into the target tip. A missing target
                    // keeps a request with an existing source open.
                    if (kind == 1 && (from == null || to != null && walk.isMergedInto(walk.parseCommit(from.getObjectId()), walk.parseCommit(to.getObjectId())))) {
                        PullRequestHost.CLOSED.add(request);
                    }
                    // Kind 1 lists requests not in CLOSED, including any it did not just close.
                    // Kind 2 lists those in CLOSED.
                    if (PullRequestHost.CLOSED.contains(request) != (kind == 1)) {
                        text.append('\n').append(request.source()).append(" -> ").append(request.target()).append(": ").append(request.title());
                    }
                }
            }
            show(text.toString());
        } catch (IOException e) {
            show(e.toString());
        }
    }
}
