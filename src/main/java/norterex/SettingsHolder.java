package norterex;

import org.jetbrains.annotations.NotNull;

/** An object that saves its settings to and loads them from a SettingsWriter/SettingsReader. */
public interface SettingsHolder {
    void save(@NotNull SettingsWriter writer);

    void load(@NotNull SettingsReader reader) throws SettingsException;
}
