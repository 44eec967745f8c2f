/*
 * Wraps one Charset, and the static of method derives it from a git config.
 */
package norterex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;

/** The encoding of a repository's commit messages (i18n.commitEncoding, UTF-8 by default). */
public final class CharsetInfo {
    @NotNull
    private final Charset charset;

    public CharsetInfo(@NotNull Charset charset) {
        this.charset = charset;
    }

    @NotNull
    public static CharsetInfo of(@NotNull Config config) {
        // Null when the key is not set.
        String name = config.getString("i18n", null, "commitEncoding");
        try {
            return new CharsetInfo(name != null ? Charset.forName(name) : StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // Unknown names and malformed names both throw subclasses of IllegalArgumentException,
            // so a value such as "no-such-charset" also ends up as UTF-8.
            return new CharsetInfo(StandardCharsets.UTF_8);
        }
    }
}
