/*
 * Runs GitRepository commands on a repository made by TestRepos and checks the outcome with the
 * git command line.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GitRepositoryTest {
    @TempDir
    File tmp;

    /**
     * Builds the repository as the program does: an environment with a pool and default walk
     * options, then the context factory for the directory's location.
     */
    private GitRepository open(File dir) {
        RepositoryEnvironment environment = new RepositoryEnvironment(new ProcessExecutor(), dir, new PooledRepositoryPool(), WalkOptions.DEFAULT);
        return new ContextRepositoryFactory(environment, ProgressReporter.NONE).create(new RepositoryLocation(dir));
    }

    @Test
    void commandsRunGit() throws Exception {
        File dir = TestRepos.newRepo(tmp, "repo");
        TestRepos.write(dir, "b.txt", "b\n");
        try (GitRepository git = open(dir)) {
            git.newAddCommand().addPaths(List.of(new TreeFile(Path.parse("b.txt"))), false, CommandListener.NONE, new Context());
            // Staging through the command must show as "A  b.txt" in git's own short status.
            assertEquals("A  b.txt", TestRepos.git(dir, "status", "--short"));
            // The branch is then renamed and deleted, checking git's branch list after each step;
            // only main remains at the end.
            git.newBranchCreateCommand().createBranch(BranchRef.fromName("refs/heads/topic"), null, false, CommandListener.NONE);
            git.newBranchMoveCommand().moveBranch("topic", "renamed", CommandListener.NONE);
            assertTrue(TestRepos.git(dir, "branch").contains("renamed"));
            git.newBranchDeleteCommand().deleteBranch(BranchRef.fromName("refs/heads/renamed"), CommandListener.NONE);
            assertEquals("* main", TestRepos.git(dir, "branch"));
        }
    }

    @Test
    void failingCommandThrowsWithGitsMessage() throws Exception {
        File dir = TestRepos.newRepo(tmp, "repo");
        try (GitRepository git = open(dir)) {
            // Renaming a branch that doesn't exist must fail with a ProcessException whose details
            // contain git's message naming "missing".
            ProcessException e = assertThrows(ProcessException.class,
                    () -> git.newBranchMoveCommand().moveBranch("missing", "other", CommandListener.NONE));
            assertTrue(String.valueOf(e.getDetails()).contains("missing"), e.getDetails());
        }
    }
}
