/*
 * Turns a wildcard pattern into a regular expression once, in the constructor, and tests whole
 * names against it.
 */
package norterex;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/** Matches a whole file name against a pattern where '?' stands for one character and '*' for any number of characters; every other character stands for itself. */
public final class WildcardMatcher implements NameMatcher {
    private final String pattern;
    private final Pattern regex;

    public WildcardMatcher(@NotNull String pattern) {
        this.pattern = pattern;
        StringBuilder expression = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        // Runs of plain characters are collected and quoted together, so regex metacharacters stay
        // literal. For example, "a.*" becomes the quoted text "a." followed by ".*", which matches
        // "a.txt" but not "abtxt".
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '*' || c == '?') {
                if (literal.length() > 0) {
                    expression.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                expression.append(c == '*' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            expression.append(Pattern.quote(literal.toString()));
        }
        // DOTALL lets '?' and '*' match line breaks too. matches() requires the whole name to fit,
        // so an empty pattern matches only the empty name.
        this.regex = Pattern.compile(expression.toString(), Pattern.DOTALL);
    }

    @Override
    public boolean matches(@NotNull String name) {
        return regex.matcher(name).matches();
    }

    @Override
    public String toString() {
        return pattern;
    }
}
