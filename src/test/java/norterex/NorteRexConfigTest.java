/*
 * Checks that NorteRexConfig layers a repository's settings over the user's global git config,
 * which sits in a temporary home that a JGit FS instance points to. Each test builds a repository
 * with the git command line, opens the config and compares its values with what git or the files
 * on disk show. Broken files must be read around and left exactly as they were.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jgit.util.FS;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NorteRexConfigTest {
    @TempDir
    File tmp;

    @Test
    void localValuesWinOverGlobalOnes() throws Exception {
        File dir = TestRepos.newRepo(tmp, "repo");
        File home = new File(tmp, "home");
        home.mkdirs();
        TestRepos.write(home, ".gitconfig", "[user]\n\tname = Global\n\temail = global@example.com\n");
        // The global .gitconfig is looked up in this home, not in the real user's.
        FS fs = FS.DETECTED.newInstance().setUserHome(home);
        NorteRexConfig config = NorteRexConfig.open(dir, fs);
        assertEquals("Global", config.getValue(NorteRexConfig.USER_NAME));
        config.setValue(NorteRexConfig.USER_NAME, "Local", false);
        config.save();
        // Asking git with --local shows that save wrote to the repository's own file.
        assertEquals("Local", TestRepos.git(dir, "config", "--local", "user.name"));
        assertEquals("Local", NorteRexConfig.open(dir, fs).getValue(NorteRexConfig.USER_NAME));
        assertEquals("global@example.com", NorteRexConfig.open(dir, fs).getValue(NorteRexConfig.USER_EMAIL));
        assertEquals("Global", NorteRexConfig.open(dir, fs).getGlobalValue(NorteRexConfig.USER_NAME));
    }

    @Test
    void malformedConfigFilesAreNeitherOverwrittenNorHideTheOthers() throws Exception {
        File dir = TestRepos.newRepo(tmp, "repo");
        File home = new File(tmp, "home");
        TestRepos.write(home, ".gitconfig", "[user]\n\tname = Global\n");
        FS fs = FS.DETECTED.newInstance().setUserHome(home);
        TestRepos.git(dir, "config", "user.email", "local@example.com");
        // The unclosed section header makes this file unparsable.
        TestRepos.write(dir, ".git/norterex.config", "[submodule\n");
        NorteRexConfig config = NorteRexConfig.open(dir, fs);
        assertEquals("Global", config.getValue(NorteRexConfig.USER_NAME));
        assertEquals("local@example.com", config.getValue(NorteRexConfig.USER_EMAIL));
        assertEquals("[submodule\n", Files.readString(new File(dir, ".git/norterex.config").toPath()));
        TestRepos.write(dir, ".git/config", "[core\n\tbare = false\n");
        // Opening alone, without save, must already leave the broken file untouched.
        NorteRexConfig.open(dir, fs);
        assertEquals("[core\n\tbare = false\n", Files.readString(new File(dir, ".git/config").toPath()));
    }
}
