/*
 * The constructor does all the work: it opens the repository once, records the configured remote
 * names, picks the local branch and reads its tracking setup. The two methods then answer from
 * those fields alone. With no repository, names stays empty and the other fields stay null.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;

import org.jetbrains.annotations.Nullable;

/**
 * The remotes of the selected repository, a local branch (by default the checked-out one) and the
 * remote and branch it tracks.
 */
final class Remotes {
    final List<String> names = new ArrayList<>();
    String branch;
    String remote;
    String merge;

    Remotes(RepositoryState root, @Nullable String localBranch) {
        ScanRepository repository = root.getRepository();
        if (repository == null) {
            return;
        }
        try (JGitRepository repo = JGitRepository.open(repository.getDirectory())) {
            Config config = repo.getConfig();
            names.addAll(config.getSubsections("remote"));
            String head = repo.getRepository().getFullBranch();
            // An explicit branch wins; otherwise only a HEAD under refs/heads counts, e.g.
            // refs/heads/main gives main, and a detached HEAD leaves branch null.
            branch = localBranch != null ? localBranch : head != null && head.startsWith(Constants.R_HEADS) ? Repository.shortenRefName(head) : null;
            BranchConfig tracking = new BranchConfig(config, String.valueOf(branch));
            // Tracking is kept only when a merge ref is set and its remote is among the configured
            // remotes.
            if (tracking.getMerge() != null && names.contains(tracking.getRemote())) {
                remote = tracking.getRemote();
                merge = Repository.shortenRefName(tracking.getMerge());
            }
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    @Nullable
    String defaultRemote() {
        // Order of preference: the tracked remote, then origin if it is configured, then the first
        // name, else null.
        return remote != null ? remote : names.contains(Constants.DEFAULT_REMOTE_NAME) ? Constants.DEFAULT_REMOTE_NAME : names.isEmpty() ? null : names.get(0);
    }

    @Nullable
    String checkRemote(String name) {
        return names.contains(name) ? null : "There is no remote '" + name + "'.";
    }
}
