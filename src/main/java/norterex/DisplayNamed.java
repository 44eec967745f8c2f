/*
 * Anything that supplies a name for showing to the user.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface DisplayNamed {
    @NotNull
    String getDisplayName();
}
