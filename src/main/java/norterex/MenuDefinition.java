package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A menu as a list of entries in order: action ids, separators, submenus and named placeholders that a window fills at run time (e.g. "tools"). */
public class MenuDefinition {
    public enum Kind {
        ACTION, SEPARATOR, SUBMENU, PLACEHOLDER
    }

    /** One entry; only the field matching its kind is set. */
    public record Entry(@NotNull Kind kind, @Nullable ActionId actionId, @Nullable MenuDefinition submenu, @Nullable String placeholder) {
    }

    @NotNull
    private final String title;
    private final List<Entry> entries = new ArrayList<>();

    public MenuDefinition(@NotNull String title) {
        this.title = title;
    }

    public void addAction(@NotNull ActionId id) {
        entries.add(new Entry(Kind.ACTION, id, null, null));
    }

    public void add(@NotNull ActionId id) {
        addAction(id);
    }

    public void addSeparator() {
        entries.add(new Entry(Kind.SEPARATOR, null, null, null));
    }

    public void addSubmenu(@NotNull MenuDefinition submenu) {
        entries.add(new Entry(Kind.SUBMENU, null, submenu, null));
    }

    public void addPlaceholder(@NotNull String name) {
        entries.add(new Entry(Kind.PLACEHOLDER, null, null, name));
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    @NotNull
    public List<Entry> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
