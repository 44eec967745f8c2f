/*
 * Receives a command's result data, scope and success flag; NONE is a shared default instance.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public interface CommandListener {
    CommandListener NONE = new NoOpCommandListener();

    void onResult(@Nullable ResultData data, @Nullable Scope scope, boolean succeeded);
}
