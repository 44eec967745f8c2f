package norterex;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Locale-independent case folding. Ignore patterns and the paths matched against them are folded
 * the same way when core.ignorecase is set.
 */
public final class CaseFolding {
    private CaseFolding() {
    }

    @NotNull
    public static String fold(@NotNull String text) {
        return text.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT);
    }
}
