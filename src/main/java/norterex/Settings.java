package norterex;

import org.jetbrains.annotations.NotNull;

/** The user's settings, kept in the preference store ({@link Preferences}, a properties file under ${user.home}/.norterex/). */
public class Settings implements SuppressionStore {

    public boolean getBoolean(@NotNull String key, boolean defaultValue) {
        return Preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(@NotNull String key, boolean value) {
        Preferences.setBoolean(key, value);
    }

    @Override
    public boolean isSuppressed(@NotNull String key, boolean fallback) {
        return getBoolean(key, fallback);
    }

    @Override
    public void setSuppressed(@NotNull String key, boolean value) {
        setBoolean(key, value);
    }
}
