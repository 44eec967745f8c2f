package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where settings pages and dialogs save their values: the user's preferences file. */
public final class SettingsStore {

    public void put(@NotNull String key, @Nullable String value) {
        Preferences.setString(key, value);
    }
}
