/*
 * Builds a Panel for a UiContext and passes the mergeRebase flag to the implementation.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface SessionFactory {

	Panel create(boolean mergeRebase, @NotNull UiContext ctx);

}
