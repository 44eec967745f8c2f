/*
 * Checks that ignore rules follow gitignore order, where the last matching pattern decides, both
 * when the rules are loaded and after GitIgnoreFile edits.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IgnoreRulesTest {
    @TempDir
    File dir;

    @Test
    void lastMatchingPatternDecides() throws IOException {
        TestRepos.write(dir, ".gitignore", "*.log\n!keep.log\nbuild/\n");
        IgnoreRules rules = IgnoreRules.load(new File(dir, ".gitignore"), null, false);
        // "!keep.log" undoes "*.log" for that one name. "build/" ignores files below build, and
        // unmatched names stay visible.
        assertTrue(IgnoreRules.isIgnored(Path.parse("x.log"), false, rules));
        assertFalse(IgnoreRules.isIgnored(Path.parse("keep.log"), false, rules));
        assertTrue(IgnoreRules.isIgnored(Path.parse("build/out.txt"), false, rules));
        assertFalse(IgnoreRules.isIgnored(Path.parse("a.txt"), false, rules));
    }

    @Test
    void reAddedPatternStaysAfterItsNegation() throws IOException {
        TestRepos.write(dir, ".gitignore", "*.log\n!keep.log\n");
        GitIgnoreFile file = GitIgnoreFile.load(new File(dir, ".gitignore"));
        // Adding "*.log" again and removing duplicates must leave a "*.log" after the negation, so
        // keep.log becomes ignored again.
        file.add(IgnorePattern.parse("*.log"));
        file.removeDuplicates();
        file.save();
        IgnoreRules rules = IgnoreRules.load(new File(dir, ".gitignore"), null, false);
        assertTrue(IgnoreRules.isIgnored(Path.parse("keep.log"), false, rules));
    }
}
