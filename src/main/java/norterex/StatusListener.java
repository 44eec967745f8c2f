package norterex;

import org.jetbrains.annotations.NotNull;

/** Receives what a status scan finds, while isActive() says it still wants it. */
public interface StatusListener {
    void onItem(@NotNull StatusItem item);

    void onEvent(@NotNull StatusEvent event, @NotNull Scope scope);

    void onUpdate(@NotNull StatusUpdate event);

    boolean isActive();
}
