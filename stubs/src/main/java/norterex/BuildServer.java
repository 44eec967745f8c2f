// Stand-in for the build server (the continuous-integration host the build actions report to). It
// records the builds requested of a repository's commits in ${user.home}/.norterex/builds.tsv; no
// build agent is connected to it, so a recorded build stays queued.
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The build server of the window. It is offered (its flag enables the build actions) when the
 * system property norterex.buildServer or else the preference buildServer.enabled is true; it is
 * off by default.
 */
public class BuildServer {
    public static final String PROPERTY = "norterex.buildServer";
    public static final String PREFERENCE = "buildServer.enabled";

    /**
     * A requested build of one commit; the newest has the highest number.
     */
    public record Build(int number, @NotNull String repository, @NotNull String commit, @NotNull String branch, @NotNull String requestedBy,
            long time, @NotNull String subject) {
    }

    private List<Build> builds;

    public boolean isEnabled() {
        String property = System.getProperty(PROPERTY);
        return property != null ? Boolean.parseBoolean(property) : Preferences.getBoolean(PREFERENCE, false);
    }

    @NotNull
    public File getStore() {
        return new File(Preferences.getFile().getParentFile(), "builds.tsv");
    }

    /**
     * Queues a build of the commit of the repository (its working tree) and returns it.
     */
    @NotNull
    public synchronized Build requestBuild(@NotNull File repository, @NotNull String commit, @NotNull String branch, @NotNull String requestedBy,
            @NotNull String subject) throws IOException {
        List<Build> all = load();
        Build build = new Build(all.isEmpty() ? 1 : all.get(all.size() - 1).number() + 1, repository.getAbsolutePath(), commit, branch,
                clean(requestedBy), System.currentTimeMillis(), clean(subject));
        File store = getStore();
        store.getParentFile().mkdirs();
        Files.writeString(store.toPath(), String.join("\t", String.valueOf(build.number()), build.repository(), build.commit(), build.branch(),
                build.requestedBy(), String.valueOf(build.time()), build.subject()) + "\n", StandardCharsets.UTF_8,
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        all.add(build);
        return build;
    }

    /**
     * The builds of the repository, or of all repositories for null, newest first.
     */
    @NotNull
    public synchronized List<Build> getBuilds(@Nullable File repository) throws IOException {
        List<Build> result = new ArrayList<>();
        for (Build build : load()) {
            if (repository == null || build.repository().equals(repository.getAbsolutePath())) {
                result.add(0, build);
            }
        }
        return result;
    }

    private List<Build> load() throws IOException {
        if (builds == null) {
            List<Build> loaded = new ArrayList<>();
            File store = getStore();
            if (store.isFile()) {
                for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                    String[] fields = line.split("\t", 7);
                    if (fields.length == 7) {
                        loaded.add(new Build(Integer.parseInt(fields[0]), fields[1], fields[2], fields[3], fields[4], Long.parseLong(fields[5]), fields[6]));
                    }
                }
            }
            builds = loaded;
        }
        return builds;
    }

    private static String clean(String text) {
        return text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }
}
