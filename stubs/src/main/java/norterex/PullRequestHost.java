// Stand-in for the pull-request host: it keeps the pull requests of this session in memory.
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PullRequestHost {
    record PullRequest(String host, String repository, String source, String target, String title) {
    }

    static final List<PullRequest> ALL = new ArrayList<>();
    static final Set<PullRequest> CLOSED = new HashSet<>();
}
