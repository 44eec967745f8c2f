package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A user-defined command that opens a directory, e.g. "nautilus %d": each %d becomes the directory's path. */
public final class DirectoryCommand implements SettingsHolder {
    @Nullable
    private String command;

    public DirectoryCommand() {
    }

    @Override
    public void save(@NotNull SettingsWriter writer) {
        writer.putString("command", command);
    }

    @Override
    public void load(@NotNull SettingsReader reader) {
        command = reader.getString("command", command);
    }
}
