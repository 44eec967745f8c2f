/*
 * Highlights one line at a time and carries no state from one line to the next. forFile picks the
 * comment syntax from the file name's extension, classify tags each character with a kind, and
 * highlight merges those kinds with the caller's background ranges into SWT StyleRanges, one range
 * per run of characters that share a kind and a background. Because nothing spans lines, a block
 * comment that continues onto later lines is recognised there only through the leading-asterisk
 * rule in classify.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Colours the keywords, strings, comments and numbers of one line of source text. The comment
 * syntax follows the file name: C-like (line and block comments), hash (#), or none, where only numbers
 * and double-quoted strings are coloured.
 */
public final class SyntaxHighlighter {
    /**
     * Kind codes that classify stores per character. PLAIN gets no colour, and a PLAIN run becomes
     * a range only when a background covers it.
     */
    private static final int PLAIN = 0;
    private static final int KEYWORD = 1;
    private static final int STRING = 2;
    private static final int COMMENT = 3;
    private static final int NUMBER = 4;

    private static final Set<String> C_LIKE = Set.of("java", "c", "h", "cpp", "cc", "cxx", "hpp", "cs", "js", "mjs", "ts", "jsx", "tsx",
            "go", "rs", "kt", "kts", "swift", "scala", "groovy", "gradle", "css", "scss", "php", "dart", "m");
    /**
     * Extensions that get # line comments. A name with no dot is matched whole, e.g. "Makefile"
     * becomes "makefile", and ".gitignore" becomes "gitignore".
     */
    private static final Set<String> HASH = Set.of("py", "sh", "bash", "zsh", "rb", "pl", "pm", "r", "yml", "yaml", "toml", "properties",
            "conf", "cfg", "mk", "cmake", "ps1", "tcl", "makefile", "dockerfile", "gitignore", "gitattributes");
    /**
     * One keyword set shared by every language that has keywords. Matching is case-sensitive,
     * which is why both "true" and "True" are listed.
     */
    private static final Set<String> KEYWORDS = Set.of("abstract", "and", "as", "assert", "async", "await", "boolean", "break", "byte",
            "case", "catch", "char", "class", "const", "continue", "def", "default", "del", "do", "double", "elif", "else", "enum",
            "except", "export", "extends", "false", "False", "final", "finally", "float", "fn", "for", "from", "func", "function", "if",
            "implements", "import", "in", "int", "interface", "is", "lambda", "let", "long", "new", "None", "not", "null", "or",
            "package", "pass", "private", "protected", "public", "raise", "return", "self", "short", "static", "struct", "super",
            "switch", "then", "this", "throw", "throws", "true", "True", "try", "typeof", "var", "void", "while", "with", "yield");

    @Nullable
    private final String lineComment;
    private final boolean blockComments;
    /**
     * When false, no word is ever bold, and a single quote does not start a string.
     */
    private final boolean keywords;

    private SyntaxHighlighter(@Nullable String lineComment, boolean blockComments, boolean keywords) {
        this.lineComment = lineComment;
        this.blockComments = blockComments;
        this.keywords = keywords;
    }

    @NotNull
    public static SyntaxHighlighter forFile(@NotNull String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        // lastIndexOf returns -1 when there is no dot, so the whole name is used. For example,
        // "Main.JAVA" gives "java", while "archive.tar" matches neither set.
        String extension = lower.substring(lower.lastIndexOf('.') + 1);
        if (C_LIKE.contains(extension)) {
            return new SyntaxHighlighter("//", true, true);
        }
        if (HASH.contains(extension)) {
            return new SyntaxHighlighter("#", false, true);
        }
        // Unknown extensions get no comments and no keywords, so only numbers and double-quoted
        // strings are coloured.
        return new SyntaxHighlighter(null, false, false);
    }

    /**
     * The styles of the line starting at lineOffset: its syntax colours laid over the given
     * background styles (which may be null).
     */
    @Nullable
    public StyleRange[] highlight(@NotNull String line, int lineOffset, @Nullable StyleRange[] backgrounds, @NotNull Display display) {
        int length = line.length();
        // An empty line returns the backgrounds array as given, which may be null.
        if (length == 0) {
            return backgrounds;
        }
        int[] kinds = classify(line);
        // Maps each character of the line to the background range covering it. Where ranges
        // overlap, the later one in the array wins.
        StyleRange[] backgroundAt = new StyleRange[length];
        if (backgrounds != null) {
            for (StyleRange range : backgrounds) {
                // Ranges use document offsets, so subtracting lineOffset gives line indices, and
                // the bounds clip whatever lies outside the line. For example, with lineOffset 100
                // and a range at 95 of length 10, indices 0 to 4 are covered.
                for (int i = Math.max(0, range.start - lineOffset); i < Math.min(length, range.start - lineOffset + range.length); i++) {
                    backgroundAt[i] = range;
                }
            }
        }
        List<StyleRange> styles = new ArrayList<>();
        int start = 0;
        // The loop runs up to i == length so that the last run is also flushed. A run ends
        // wherever the kind or the background object changes.
        for (int i = 1; i <= length; i++) {
            // Backgrounds are compared by identity, so two distinct but equal-looking ranges still
            // split a run.
            if (i < length && kinds[i] == kinds[start] && backgroundAt[i] == backgroundAt[start]) {
                continue;
            }
            // Plain text with no background produces no range and keeps the widget's default
            // style.
            if (kinds[start] != PLAIN || backgroundAt[start] != null) {
                // Cloning keeps the background range's other fields, such as its background
                // colour, while start, length, foreground and font style are overwritten. For a
                // PLAIN run this sets foreground to null, replacing any foreground the background
                // range had.
                StyleRange style = backgroundAt[start] != null ? (StyleRange) backgroundAt[start].clone() : new StyleRange();
                style.start = lineOffset + start;
                style.length = i - start;
                style.foreground = getColor(kinds[start], display);
                // Keywords become bold and comments italic. Strings, numbers and plain text are
                // set to normal, even where the background range was bold.
                style.fontStyle = kinds[start] == KEYWORD ? SWT.BOLD : kinds[start] == COMMENT ? SWT.ITALIC : SWT.NORMAL;
                styles.add(style);
            }
            start = i;
        }
        // When nothing is styled, for example a plain line with no backgrounds, the result is an
        // empty array rather than null.
        return styles.toArray(new StyleRange[0]);
    }

    @Nullable
    private static Color getColor(int kind, @NotNull Display display) {
        // PLAIN maps to null, and a null foreground leaves the widget's default text colour.
        return switch (kind) {
            case KEYWORD -> display.getSystemColor(SWT.COLOR_DARK_BLUE);
            case STRING -> display.getSystemColor(SWT.COLOR_DARK_GREEN);
            case COMMENT -> display.getSystemColor(SWT.COLOR_DARK_GRAY);
            case NUMBER -> display.getSystemColor(SWT.COLOR_DARK_MAGENTA);
            default -> null;
        };
    }

    /**
     * The kind of each character of the line. Comments are found within the line only; a line
     * starting with "*" counts as the inside of a block comment.
     */
    private int[] classify(@NotNull String line) {
        int length = line.length();
        int[] kinds = new int[length];
        String trimmed = line.trim();
        if (blockComments && (trimmed.equals("*") || trimmed.startsWith("* ") || trimmed.startsWith("*/"))) {
            java.util.Arrays.fill(kinds, COMMENT);
            return kinds;
        }
        int i = 0;
        while (i < length) {
            char c = line.charAt(i);
            int end = i + 1;
            int kind = PLAIN;
            if (blockComments && line.startsWith("/*", i)) {
                int close = line.indexOf("*/", i + 2);
                end = close < 0 ? length : close + 2;
                kind = COMMENT;
            } else if (lineComment != null && line.startsWith(lineComment, i)) {
                end = length;
                kind = COMMENT;
            } else if (c == '"' || c == '\'' && keywords) {
                while (end < length && line.charAt(end) != c) {
                    end += line.charAt(end) == '\\' ? 2 : 1;
                }
                // Math.min clamps end when a trailing backslash has stepped one past the end of
                // the line.
                end = Math.min(length, end + 1);
                kind = STRING;
            } else if (Character.isDigit(c) && (i == 0 || !isWordPart(line.charAt(i - 1)))) {
                // A number continues through letters, digits, underscores and dots, so 3.14, 0x1F
                // and 1e10 are each one run, while 1e-5 breaks at the minus sign.
                while (end < length && (isWordPart(line.charAt(end)) || line.charAt(end) == '.')) {
                    end++;
                }
                kind = NUMBER;
            } else if (isWordPart(c)) {
                while (end < length && isWordPart(line.charAt(end))) {
                    end++;
                }
                // A word is a keyword only when it matches an entry exactly, including case.
                kind = keywords && KEYWORDS.contains(line.substring(i, end)) ? KEYWORD : PLAIN;
            }
            // Any other character, such as a space or punctuation, becomes a one-character PLAIN
            // run.
            java.util.Arrays.fill(kinds, i, end, kind);
            i = end;
        }
        return kinds;
    }

    private static boolean isWordPart(char c) {
        // Character.isLetterOrDigit accepts any Unicode letter or digit, so non-ASCII identifiers
        // form words too.
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
