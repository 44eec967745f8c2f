/*
 * Upper-casing before lower-casing merges forms such as ß, so "Straße" and "STRASSE" both fold to
 * "strasse".
 */
package norterex;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** Locale-independent case folding. */
public final class CaseFolding {

    @NotNull
    public static String fold(@NotNull String text) {
        return text.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT);
    }
}
