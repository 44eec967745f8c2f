/*
 * A GitOps whose getStore returns this same instance.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ReviewStore extends GitOps {

    default @NotNull ReviewStore getStore() {
        return this;
    }
}
