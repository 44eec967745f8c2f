/*
 * Splits text at single delimiter characters, and normalizes one line by dropping trailing line
 * breaks and everything before the last carriage return, then composing the rest to NFC.
 */
package norterex;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class TextUtil {

    /** Splits the text at each of the delimiter characters. */
    public static @NotNull List<String> tokenize(@NotNull String text, @NotNull String delims, boolean returnDelims) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        // Adjacent delimiters yield empty tokens and the last piece is always added:
        // tokenize("a,,b", ",", true) gives [a, ",", "", ",", b], and an empty text gives [""].
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (delims.indexOf(c) >= 0) {
                tokens.add(text.substring(start, i));
                if (returnDelims) {
                    tokens.add(String.valueOf(c));
                }
                start = i + 1;
            }
        }
        tokens.add(text.substring(start));
        return tokens;
    }

    public static @NotNull String normalize(@NotNull String line) {
        int end = line.length();
        // Removes only trailing CR and LF characters, so other whitespace stays.
        while (end > 0 && (line.charAt(end - 1) == '\r' || line.charAt(end - 1) == '\n')) {
            end--;
        }
        String text = line.substring(0, end);
        // Keeps the text after the last remaining carriage return: "50%\r100%" becomes "100%";
        // with no CR, lastIndexOf gives -1 and the whole text stays.
        text = text.substring(text.lastIndexOf('\r') + 1);
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
