package norterex;

import java.util.List;

import org.eclipse.jgit.ignore.FastIgnoreRule;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One pattern line of a gitignore file, with git's grammar: a leading '!' negates, a trailing '/' matches directories only, a slash elsewhere anchors the pattern to its directory, '*', '?', '[]' and '**' are wildcards and '\' escapes. */
public final class IgnorePattern {
    private final String text;
    private final FastIgnoreRule rule;

    private IgnorePattern(@NotNull String text, @NotNull FastIgnoreRule rule) {
        this.text = text;
        this.rule = rule;
    }

    /** Null for a blank line or a comment. */
    @Nullable
    public static IgnorePattern parse(@NotNull String line, boolean ignoreCase) throws ProcessException {
        String text = trimTrailingSpaces(line);
        if (text.isEmpty() || text.startsWith("#")) {
            return null;
        }
        FastIgnoreRule rule = new FastIgnoreRule(ignoreCase ? CaseFolding.fold(text) : text);
        if (rule.isEmpty()) {
            throw new ProcessException("Invalid ignore pattern: " + line);
        }
        return new IgnorePattern(text, rule);
    }

    @Nullable
    public static IgnorePattern parse(@NotNull String line) throws ProcessException {
        return parse(line, false);
    }

    @NotNull
    public static IgnorePattern fromName(@NotNull String name, boolean directory, boolean anchored, boolean negated) throws ProcessException {
        if (name.isEmpty() || name.equals(".") || name.equals("..") || name.indexOf('/') >= 0
                || name.indexOf('\n') >= 0 || name.indexOf('\r') >= 0) {
            throw new ProcessException("'" + name + "' can't be expressed as an ignore pattern.");
        }
        StringBuilder line = new StringBuilder();
        if (negated) {
            line.append('!');
        }
        if (anchored) {
            line.append('/');
        }
        int trailingSpacesStart = name.length();
        while (trailingSpacesStart > 0 && name.charAt(trailingSpacesStart - 1) == ' ') {
            trailingSpacesStart--;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            boolean special = c == '\\' || c == '*' || c == '?' || c == '['
                    || (i == 0 && !negated && !anchored && (c == '#' || c == '!'))
                    || i >= trailingSpacesStart;
            if (special) {
                line.append('\\');
            }
            line.append(c);
        }
        if (directory) {
            line.append('/');
        }
        IgnorePattern pattern = parse(line.toString(), false);
        // The escaped line must give back exactly this name; otherwise it can't be used.
        if (pattern == null || !pattern.matches(name, directory) || pattern.isNegated() != negated) {
            throw new ProcessException("'" + name + "' can't be expressed as an ignore pattern.");
        }
        return pattern;
    }

    /** The line to write into an ignore file. */
    @NotNull
    public static String toLine(@NotNull IgnorePattern pattern) {
        return pattern.text;
    }

    /** Whether the pattern matches this path itself (its parents are not looked at). */
    public boolean matches(@NotNull String path, boolean isDir) {
        return rule.isMatch(path, isDir, true);
    }

    public boolean matches(@NotNull List<String> segments, boolean isDir) {
        return matches(String.join("/", segments), isDir);
    }

    public boolean isNegated() {
        return rule.getNegation();
    }

    public boolean isDirectoryPattern() {
        return rule.dirOnly();
    }

    /** True when the pattern holds no slash apart from a trailing one, i.e. it matches a name at any depth. */
    public boolean isSingleSegment() {
        String body = text.startsWith("!") ? text.substring(1) : text;
        if (body.endsWith("/")) {
            body = body.substring(0, body.length() - 1);
        }
        return body.indexOf('/') < 0;
    }

    @Override
    public String toString() {
        return text;
    }

    /** Git drops trailing spaces unless they are escaped with a backslash. */
    @NotNull
    private static String trimTrailingSpaces(@NotNull String line) {
        int end = line.length();
        while (end > 0 && line.charAt(end - 1) == ' ') {
            int backslashes = 0;
            for (int i = end - 2; i >= 0 && line.charAt(i) == '\\'; i--) {
                backslashes++;
            }
            if (backslashes % 2 == 1) {
                break;
            }
            end--;
        }
        return line.substring(0, end);
    }
}
