package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Repositories made with the git command line in temporary folders. */
final class TestRepos {

    private TestRepos() {
    }

    static String git(File dir, String... args) throws IOException, InterruptedException {
        // One commit time for all; no optional locks: a test's polling "git status" must not hold index.lock while the window's git runs.
        List<String> command = new ArrayList<>(List.of("env", "GIT_COMMITTER_DATE=1700000000 +0000", "git", "--no-optional-locks", "-c", "user.name=Tester", "-c", "user.email=t@example.com",
                "-c", "protocol.file.allow=always"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new IOException(String.join(" ", args) + ": " + output);
        }
        return output.trim();
    }

    static File newRepo(File parent, String name) throws IOException, InterruptedException {
        File dir = new File(parent, name);
        dir.mkdirs();
        git(dir, "init", "-q", "-b", "main");
        write(dir, "a.txt", "a\n");
        git(dir, "add", "-A");
        git(dir, "commit", "-qm", "first");
        return dir;
    }

    static void write(File dir, String path, String text) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }
}
