package norterex;

import org.jetbrains.annotations.NotNull;

/** Told when a property of an action changes. */
@FunctionalInterface
public interface PropertyListener {
    void propertyChanged(@NotNull String property);
}
