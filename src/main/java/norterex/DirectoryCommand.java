package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A user-defined command that opens a directory, e.g. "nautilus %d": each %d becomes the directory's path. */
public final class DirectoryCommand implements SettingsHolder {
    @Nullable
    private String command;

    public DirectoryCommand() {
    }

    public DirectoryCommand(@Nullable String command) {
        this.command = command;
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
