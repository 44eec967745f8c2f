/*
 * Handlers declare the types they serve through getTypes; handle processes a nullable argument
 * with progress and listener, returning a nullable EdtAction or throwing ProcessException.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommandHandler {
    Logger LOG = LogFactory.getLogger("norterex.command");

    @NotNull Set getTypes();

    @Nullable
    EdtAction handle(@Nullable Object argument, @NotNull CommandProgress progress, @NotNull CommandListener listener, @NotNull Context context, @NotNull Options options) throws ProcessException;
}
