/*
 * An abstract base whose subclass computes a set on request; refresh clears the computed flag so
 * the set counts as not yet computed.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/** Supplies a set computed by the subclass. */
public abstract class SetProvider {
    private final boolean autoRefresh;
    private Set set;
    private boolean computed;

    protected SetProvider(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void refresh() {
        computed = false;
    }

    @Nullable
    protected abstract Set computeSet();
}
