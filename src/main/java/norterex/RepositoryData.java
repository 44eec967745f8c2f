package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the application keeps for one repository root: the commit message being written and the earlier messages, stored in the preferences under the root's directory. */
public final class RepositoryData {
    private static final String SEPARATOR = "\u0000";

    @NotNull
    private final String key;

    RepositoryData(@NotNull String directory) {
        this.key = "commit.notes." + directory;
    }

    @Nullable
    public String getMessage() {
        return Preferences.getString(key + ".message");
    }

    public void setMessage(@Nullable String message) {
        Preferences.setString(key + ".message", message);
    }

    /** A copy, most recent first. */
    @NotNull
    public List<String> getHistory() {
        final String history = Preferences.getString(key + ".history");
        if (history == null || history.isEmpty()) {
            return new ArrayList<>();
        }
        final List<String> messages = new ArrayList<>();
        Collections.addAll(messages, history.split(SEPARATOR));
        return messages;
    }

    /** Stores a copy; later changes of the given list don't reach it. */
    public void setHistory(@NotNull List<?> history) {
        final List<String> messages = new ArrayList<>();
        for (Object message : history) {
            messages.add(String.valueOf(message));
        }
        Preferences.setString(key + ".history", messages.isEmpty() ? null : String.join(SEPARATOR, messages));
    }
}
