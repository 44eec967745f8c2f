package norterex;

import org.jetbrains.annotations.Nullable;

/** A value that its owner replaces while others keep reading the current one. */
public final class ObjectHolder {
    private volatile Object object;

    @Nullable
    public Object getObject() {
        return object;
    }
}
