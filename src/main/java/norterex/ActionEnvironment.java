/*
 * Exposes the JobRunner an environment provides; annotated as never null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ActionEnvironment {

    @NotNull JobRunner getJobRunner();
}
