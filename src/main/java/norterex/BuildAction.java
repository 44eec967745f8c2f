/*
 * Keeps an in-memory build list on the window's BuildServer. Each run opens the repository,
 * resolves HEAD and describes it as a build numbered after the list's size. Mode 0 appends that
 * build and reports it, while modes 1 to 3 leave the list alone and print only the matching
 * entries.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;

import com.miratra.norterex.AppServices;

/** Mode 0 queues a build of HEAD; 1 lists the builds of HEAD, 2 those of the repository, 3 all. */
public class BuildAction extends HelpContentsAction {
    private final RepositoryState root;
    private final BuildServer server;
    private final int mode;

    public BuildAction(AppServices services, RepositoryState root, BranchView view) {
        this("Build", 0, root, view);
    }

    BuildAction(String title, int mode, RepositoryState root, BranchView view) {
        super(title, null, view.getUi());
        this.root = root;
        this.server = view.getWindow().getBuildServer();
        this.mode = mode;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null;
    }

    @Override
    protected void execute() {
        try (JGitRepository git = JGitRepository.open(root.getRepository().getDirectory()); RevWalk walk = new RevWalk(git.getRepository())) {
            Repository repository = git.getRepository();
            ObjectId id = repository.resolve("HEAD");
            // An empty repository has no HEAD commit, so nothing is queued or listed.
            if (id == null) {
                show("There is no commit to build.");
                return;
            }
            RevCommit head = walk.parseCommit(id);
            // Numbers count from 1, so with two builds already recorded the new one is number 3;
            // in modes 1 to 3 it is built only to compare against.
            BuildServer.Build build = new BuildServer.Build(server.builds.size() + 1, git.getDirectory().getPath(), head.name(), repository.getBranch(),
                    head.getShortMessage());
            StringBuilder text = new StringBuilder(mode == 0 ? "Queued build " + build : "Builds:");
            for (BuildServer.Build done : server.builds) {
                // Mode 0 matches no entry here, so its text is just the queued line; mode 1 keeps
                // builds of the same commit, and mode 2 those of the same repository path.
                if (mode == 3 || mode == 2 && done.repository().equals(build.repository()) || mode == 1 && done.commit().equals(build.commit())) {
                    text.append('\n').append(done);
                }
            }
            if (mode == 0) {
                server.builds.add(build);
            }
            show(text.toString());
        } catch (Exception e) {
            // Any failure, from opening the repository to parsing HEAD, is shown as text rather
            // than thrown.
            show(e.toString());
        }
    }
}
