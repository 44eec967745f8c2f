// Stand-in for the build server: it keeps the builds requested in this session in memory; no build
// agent runs them.
package norterex;

import java.util.ArrayList;
import java.util.List;

public class BuildServer {
    public record Build(int number, String repository, String commit, String branch, String subject) {
        @Override
        public String toString() {
            return "#" + number + " " + commit.substring(0, CommitIdFormat.SHORT_LENGTH) + " (" + branch + ") " + subject + ": queued";
        }
    }

    public final List<Build> builds = new ArrayList<>();

    /** On with the system property norterex.buildServer or the preference buildServer.enabled. */
    public boolean isEnabled() {
        return Boolean.getBoolean("norterex.buildServer") || Preferences.getBoolean("buildServer.enabled", false);
    }
}
