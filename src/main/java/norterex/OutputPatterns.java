/*
 * Holds the regular expressions that classify a command's error lines, with the name and
 * suppression store used to turn matches into suppressible keys. Factories assemble sets per
 * command kind. Merge patterns are shared by checkout, merge and pull, and by push when it asks
 * for checkout patterns. Sticky patterns mark matches that CommandRunner treats as failures, and
 * matchLine returns the matched pattern's source and sticky flag, or null.
 */
package norterex;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public final class OutputPatterns {
    private final String name;
    private final SuppressionStore resolver;
    private final Set patterns;
    /**
     * A subset of patterns holding the same Pattern objects; since Pattern compares by identity,
     * contains finds only those exact instances.
     */
    private final Set sticky;

    public static OutputPatterns checkout(String name, SuppressionStore resolver) {
        OutputPatterns result = basic(name, resolver);
        addCheckoutPatterns(result);
        return result;
    }

    public static OutputPatterns merge(@NotNull String name, @NotNull SuppressionStore resolver) {
        OutputPatterns result = basic(name, resolver);
        addMergePatterns(result);
        return result;
    }

    /**
     * checkout true adds the checkout patterns, which include the merge ones; push never adds the
     * basic patterns.
     */
    public static OutputPatterns push(@NotNull String name, @NotNull SuppressionStore resolver, boolean checkout) {
        OutputPatterns result = new OutputPatterns(name, resolver);
        result.addStickyPattern("failed to push some refs to \'.+\'");
        result.addStickyPattern("\'.+\' rejected \\(non-fast-forward\\)");
        if (checkout) {
            addCheckoutPatterns(result);
        }

        return result;
    }

    public static OutputPatterns basic(@NotNull String name, @NotNull SuppressionStore resolver) {
        OutputPatterns result = new OutputPatterns(name, resolver);
        result.addPattern("refname '.*' is ambiguous\\.");
        result.addPattern("(LF|CR|CRLF) will be replaced by (LF|CR|CRLF) in .*\\.");

        return result;
    }

    public static OutputPatterns pull(@NotNull String name, @NotNull SuppressionStore resolver) {
        OutputPatterns result = new OutputPatterns(name, resolver);
        result.addPattern("Branches \'.+\' and \'.+\' have diverged\\.");
        result.addPattern("And local branch \'.+\' is ahead of \'.+\'\\.");
        result.addPattern("And local branch \'.+\' is behind of \'.+\'\\.");
        result.addPattern("And branch \'.+\' may be fast-forwarded\\.");
        addMergePatterns(result);
        return result;
    }

    /**
     * Matches every line, with a store that reports all keys as suppressed.
     */
    public static OutputPatterns catchAll() {
        OutputPatterns result = new OutputPatterns("", new NoOpResolver());
        result.addPattern(".*");
        return result;
    }

    private OutputPatterns(@NotNull String name, @NotNull SuppressionStore resolver) {
        this.patterns = new HashSet();
        this.sticky = new HashSet();
        this.name = name;
        this.resolver = resolver;
    }

    @NotNull
    public String configKey() {
        // Prefix of each key; a pattern source or <unknown> is appended after a dot.
        return "output." + this.name;
    }

    @NotNull
    public SuppressionStore getResolver() {
        return this.resolver;
    }

    /**
     * The whole line must match, and when several patterns do, the hit depends on HashSet
     * iteration order. For example, the line could not apply abc123 fix matches the sticky merge
     * pattern and yields (could not apply .*, true).
     */
    public Pair matchLine(String line) {
    for (Object element : this.patterns) {
      final Pattern pattern = (Pattern) element;
      if (pattern.matcher(line).matches()) {
        return new Pair(pattern.pattern(), this.sticky.contains(pattern));
      }
    }
    return null;
  }

    /**
     * Compiles afresh on every call, so adding the same text twice stores two distinct patterns.
     */
    private Pattern addPattern(String pattern) {
        Pattern pat = Pattern.compile(pattern);
        this.patterns.add(pat);
        return pat;
    }

    private void addStickyPattern(String pattern) {
        this.sticky.add(this.addPattern(pattern));
    }

    private static void addCheckoutPatterns(OutputPatterns patterns) {
        addMergePatterns(patterns);
        patterns.addPattern("Your local changes to the following files would be overwritten by checkout\\:");
    }

    private static void addMergePatterns(OutputPatterns patterns) {
        patterns.addStickyPattern("could not apply .*");
        patterns.addStickyPattern("Cherry-picking failed because of conflicts\\.");
        patterns.addStickyPattern("Failed to merge in the changes\\.");
    }
}
