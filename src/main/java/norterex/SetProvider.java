package norterex;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Supplies a set computed by the subclass. With autoRefresh the set is computed on every request,
 * otherwise once until refresh().
 */
public abstract class SetProvider {
    private final boolean autoRefresh;
    private Set set;
    private boolean computed;

    protected SetProvider(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    @Nullable
    public Set getSet() {
        if (autoRefresh || !computed) {
            set = computeSet();
            computed = true;
        }
        return set;
    }

    public void refresh() {
        computed = false;
    }

    @Nullable
    protected abstract Set computeSet();
}
