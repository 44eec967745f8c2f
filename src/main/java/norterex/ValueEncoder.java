/*
 * Turns strings and raw bytes into printable one-line text and back. Both encoders replace
 * backslash, tab, carriage return and newline with a backslash and a letter. Other control
 * characters become a backslash, u and four hex digits for chars, or a backslash, x and two hex
 * digits for bytes, where bytes from 0x7f up are escaped as well. decode reverses both forms. The
 * remaining methods are small helpers for splitting, blank checks and truncation.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** String helpers. */
public class ValueEncoder {

    @NotNull
    public static String encode(@NotNull String value) {
        // The capacity is the input length, since escapes only make the text longer.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\' -> sb.append("\\\\");
                case '\t' -> sb.append("\\t");
                case '\r' -> sb.append("\\r");
                case '\n' -> sb.append("\\n");
                default -> {
                    // Characters below the space, and DEL, have no letter escape: 0x01 becomes
                    // backslash, u, 0001. Characters above 0x7f, such as accented letters, are
                    // kept unchanged.
                    if (c < 0x20 || c == 0x7f) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
            }
        }
        return sb.toString();
    }

    @NotNull
    public static String encode(@NotNull byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // Masking with 0xff maps a signed byte to 0..255, so -1 is written as backslash, x, ff
            // rather than as a negative number.
            appendByte(sb, b & 0xff);
        }
        return sb.toString();
    }

    /** Appends the stream's bytes, escaped as by encode(byte[]), and returns sb. */
    @NotNull
    public static StringBuilder appendTo(@NotNull InputStream in, @NotNull StringBuilder sb) throws IOException {
        int b;
        // read() returns -1 at the end of the stream and otherwise a value from 0 to 255, so no
        // mask is needed. The stream is left open.
        while ((b = in.read()) >= 0) {
            appendByte(sb, b);
        }
        return sb;
    }

    private static void appendByte(StringBuilder sb, int b) {
        switch (b) {
            case '\\' -> sb.append("\\\\");
            case '\t' -> sb.append("\\t");
            case '\r' -> sb.append("\\r");
            case '\n' -> sb.append("\\n");
            default -> {
                // Unlike encode(String), every value from 0x7f to 0xff is escaped (200 gives
                // backslash, x, c8), so the result is plain ASCII.
                if (b < 0x20 || b >= 0x7f) {
                    sb.append(String.format("\\x%02x", b));
                } else {
                    sb.append((char) b);
                }
            }
        }
    }

    @NotNull
    public static String decode(@NotNull String value) {
        // Without a backslash there is nothing to decode, and the same instance is returned.
        if (value.indexOf('\\') < 0) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash that is the last character is kept literally.
            if (c != '\\' || i + 1 >= value.length()) {
                sb.append(c);
                continue;
            }
            char next = value.charAt(i + 1);
            switch (next) {
                case '\\' -> { sb.append('\\'); i++; }
                case 't' -> { sb.append('\t'); i++; }
                case 'r' -> { sb.append('\r'); i++; }
                case 'n' -> { sb.append('\n'); i++; }
                case 'u' -> {
                    // On success, i += 5 plus the loop's i++ moves past the u and its four digits.
                    // For a backslash, u, 0041 at index 0, the char 'A' is appended and the next
                    // read is at index 6.
                    Integer code = parseHex(value, i + 2, 4);
                    if (code != null) {
                        sb.append((char) code.intValue());
                        i += 5;
                    } else {
                        // A short or non-hex escape keeps the backslash; the following characters
                        // are then copied on later passes.
                        sb.append(c);
                    }
                }
                case 'x' -> {
                    // Two hex digits follow the x, so i += 3 skips the x and both digits.
                    Integer code = parseHex(value, i + 2, 2);
                    if (code != null) {
                        sb.append((char) code.intValue());
                        i += 3;
                    } else {
                        sb.append(c);
                    }
                }
                // An unknown escape such as backslash-q keeps both characters: the backslash now
                // and the q on the next pass.
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }

    @Nullable
    private static Integer parseHex(String value, int start, int length) {
        // Too few characters remain for the requested number of digits, so the escape is treated
        // as invalid.
        if (start + length > value.length()) {
            return null;
        }
        try {
            return Integer.parseInt(value.substring(start, start + length), 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Splits at every character of separators. */
    @NotNull
    public static List<String> split(@NotNull String value, @NotNull String separators, boolean omitEmpty) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        // The loop runs one past the end so that the text after the last separator is emitted. For
        // example, split("a,,b", ",", false) gives a, an empty string and b; with omitEmpty it
        // gives a and b. An empty value gives one empty string, or an empty list with omitEmpty.
        for (int i = 0; i <= value.length(); i++) {
            if (i == value.length() || separators.indexOf(value.charAt(i)) >= 0) {
                if (!omitEmpty || i > start) {
                    parts.add(value.substring(start, i));
                }
                start = i + 1;
            }
        }
        return parts;
    }

    @Contract("null -> true")
    public static boolean isBlank(@Nullable String value) {
        // String.isBlank also treats text made only of whitespace as blank.
        return value == null || value.isBlank();
    }

    @Nullable
    public static String nullIfEmpty(@Nullable String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    public static boolean containsChar(@NotNull String chars, char c) {
        return chars.indexOf(c) >= 0;
    }

    /** Shortens sb to at most maxLength characters, the last one an ellipsis when cut. */
    public static void truncate(@NotNull StringBuilder sb, int maxLength) {
        if (sb.length() > maxLength) {
            // One character is kept free for the ellipsis: "abcdef" with maxLength 4 becomes abc
            // followed by the ellipsis.
            sb.setLength(Math.max(0, maxLength - 1));
            sb.append('\u2026');
        }
    }
}
