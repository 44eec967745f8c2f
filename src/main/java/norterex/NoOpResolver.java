/*
 * A suppression store that reports every key as suppressed and ignores writes; catchAll pairs it
 * with its patterns.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class NoOpResolver implements SuppressionStore {

    @Override
    public boolean isSuppressed(@NotNull String key, boolean fallback) {

        return true;
    }

    @Override
    public void setSuppressed(@NotNull String key, boolean value) {

    }
}
