package norterex;

import org.jetbrains.annotations.Nullable;

/** Ignores every result; the single instance is CommandListener.NONE. */
final class NoOpCommandListener implements CommandListener {
    @Override
    public void onResult(@Nullable ResultData data, @Nullable Scope scope, boolean succeeded) {
    }
}
