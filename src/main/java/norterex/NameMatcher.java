/*
 * A yes-or-no test on a single name string.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface NameMatcher {
    boolean matches(@NotNull String name);
}
