package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A toolbar as a list of action ids and separators in order. */
public class ToolbarModel {
    /** An action (actionId set) or a separator (actionId null). */
    public record Entry(@Nullable ActionId actionId, boolean stretching) {
        public boolean isSeparator() {
            return actionId == null;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void addAction(@NotNull ActionId id) {
        entries.add(new Entry(id, false));
    }

    public void addSeparator(boolean stretching) {
        entries.add(new Entry(null, stretching));
    }

    @NotNull
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
