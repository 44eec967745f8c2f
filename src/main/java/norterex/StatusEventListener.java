package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Status listener that ignores all events and only forwards the state of its delegate.
 */
public class StatusEventListener implements StatusListener {

    private final Options delegate;

    /**
     * The delegate is read on every isActive call, so its current state is always reported.
     */
    public StatusEventListener(@NotNull Options delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItem(@NotNull StatusItem item) {
    }

    @Override
    public void onEvent(@NotNull StatusEvent event, @NotNull Scope scope) {
    }

    @Override
    public void onUpdate(@NotNull StatusUpdate event) {
    }

    @Override
    public boolean isActive() {
        return delegate.isActive();
    }

}
