/*
 * Turns a markdown string into plain text plus StyleRange objects and link spans, then puts them
 * into a StyledText. render splits the source into lines and picks the block form of each line.
 * appendInline scans a line with one alternation pattern and appendPlain fills the gaps. Both
 * append to one shared buffer, so every range offset is a position in the final text.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Colors;

/** Shows simple markdown in a StyledText: headings (#), bullets (- or *), **bold**, *italic*, `code` and [links](address). */
public final class MarkdownRenderer {
    /**
     * Groups 1 and 2 hold bold text, 3 code, 4 and 5 an image's alt text and address, 6 and 7 a
     * link's text and address, 8 italic text. Italic needs a character that is neither a star nor
     * whitespace right after the opening star, so a lone star stays literal.
     */
    private static final Pattern INLINE = Pattern.compile("\\*\\*(.+?)\\*\\*|__(.+?)__|`([^`]+)`|!\\[([^\\]]*)\\]\\(([^)]*)\\)|\\[([^\\]]+)\\]\\(([^)]+)\\)|\\*([^*\\s][^*]*?)\\*");
    /**
     * Anything shaped like an opening or closing HTML tag; all of them are stripped before parsing
     * when HTML is enabled.
     */
    private static final Pattern TAG = Pattern.compile("</?[A-Za-z][^>]*>");

    /** Replaces the text's content with the rendered markdown. */
    public void render(@NotNull String markdown, @NotNull StyledText target, @NotNull MarkdownSettings settings) {
        StringBuilder text = new StringBuilder();
        List<StyleRange> ranges = new ArrayList<>();
        List<Object[]> links = new ArrayList<>();
        String source = settings.isHtml() ? TAG.matcher(markdown).replaceAll("") : markdown;
        // Windows line endings are normalised first, and the -1 limit keeps trailing empty lines,
        // so the output has the same number of lines as the input.
        String[] lines = source.replace("\r\n", "\n").split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (i > 0) {
                text.append('\n');
            }
            String trimmed = line.stripLeading();
            if (trimmed.startsWith("#")) {
                // Headings lose their leading hashes and the spaces after them, and the whole line
                // is bold; for example ## Setup becomes a bold Setup.
                appendInline(trimmed.replaceFirst("^#+\\s*", ""), SWT.BOLD, text, ranges, links, settings, target);
            } else if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                // Bullets keep their original indentation and swap the marker for a bullet
                // character and a space; for example two spaces then "- item" becomes two spaces
                // then "• item".
                text.append(line, 0, line.length() - trimmed.length()).append("\u2022 ");
                appendInline(trimmed.substring(2), SWT.NORMAL, text, ranges, links, settings, target);
            } else {
                appendInline(line, SWT.NORMAL, text, ranges, links, settings, target);
            }
        }
        target.setText(text.toString());
        target.setStyleRanges(ranges.toArray(new StyleRange[0]));
        if (!links.isEmpty()) {
            // The click offset is checked against each recorded span, and the address of any span
            // containing it is launched.
            target.addListener(SWT.MouseUp, event -> {
                int offset = target.getOffsetAtPoint(new Point(event.x, event.y));
                for (Object[] link : links) {
                    int start = (Integer) link[0];
                    if (offset >= start && offset < start + (Integer) link[1]) {
                        Program.launch((String) link[2]);
                    }
                }
            });
        }
    }

    /** Appends the line with its inline styles; baseStyle (e.g. bold for headings) applies to all of it. */
    private static void appendInline(String line, int baseStyle, StringBuilder text, List<StyleRange> ranges, List<Object[]> links, MarkdownSettings settings, StyledText target) {
        Matcher matcher = INLINE.matcher(line);
        int last = 0;
        while (matcher.find()) {
            // Text before the match carries only the base style.
            appendPlain(line.substring(last, matcher.start()), baseStyle, text, ranges);
            int start = text.length();
            StyleRange range = new StyleRange();
            range.fontStyle = baseStyle;
            if (matcher.group(1) != null || matcher.group(2) != null) {
                text.append(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
                range.fontStyle |= SWT.BOLD;
            } else if (matcher.group(3) != null) {
                text.append(matcher.group(3));
                range.font = Colors.getFonts().getMonospaceFont();
            } else if (matcher.group(5) != null) {
                // Images become their alt text when images are enabled; otherwise the whole
                // markdown of the image stays as written.
                text.append(settings.isImages() ? matcher.group(4) : matcher.group());
            } else if (matcher.group(6) != null) {
                text.append(matcher.group(6));
                // With links enabled the text is underlined in the link colour and its start,
                // length and address are recorded for clicks. Otherwise the address follows in
                // parentheses, so [docs](x) becomes docs (x).
                if (settings.isLinks()) {
                    range.underline = true;
                    range.foreground = target.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
                    links.add(new Object[] {start, matcher.group(6).length(), matcher.group(7)});
                } else {
                    text.append(" (").append(matcher.group(7)).append(')');
                }
            } else {
                text.append(matcher.group(8));
                range.fontStyle |= SWT.ITALIC;
            }
            range.start = start;
            range.length = text.length() - start;
            // A range is kept only if it changes the look, so an image or an unlinked link under a
            // normal base style adds none.
            if (range.fontStyle != SWT.NORMAL || range.font != null || range.underline) {
                ranges.add(range);
            }
            last = matcher.end();
        }
        // The rest of the line after the last match, again with only the base style.
        appendPlain(line.substring(last), baseStyle, text, ranges);
    }

    private static void appendPlain(String plain, int baseStyle, StringBuilder text, List<StyleRange> ranges) {
        // Plain runs get a range only under a non-normal base style, which here means heading
        // text; empty runs add none.
        if (baseStyle != SWT.NORMAL && !plain.isEmpty()) {
            ranges.add(new StyleRange(text.length(), plain.length(), null, null, baseStyle));
        }
        text.append(plain);
    }
}
