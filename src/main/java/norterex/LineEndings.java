package norterex;

import org.jetbrains.annotations.NotNull;

public final class LineEndings {

    /** Converts every line break of the text (LF, CRLF or a lone CR) to CRLF. */
    @NotNull
    public static String convert(@NotNull String text) {
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n");
    }
}
