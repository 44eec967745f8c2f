package norterex;

import org.jetbrains.annotations.NotNull;

/** Boolean preferences, kept in the settings file under ${user.home}/.norterex/. */
public class PreferenceStore {
    public boolean getBoolean(@NotNull String key, boolean defaultValue) {
        return Preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(@NotNull String key, boolean value) {
        Preferences.setBoolean(key, value);
    }
}
