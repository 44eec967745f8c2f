package norterex;

import org.jetbrains.annotations.NotNull;

/** Something named by a ref name (a branch, tag or remote). */
public interface NamedRef {
    @NotNull
    String getRefName();
}
