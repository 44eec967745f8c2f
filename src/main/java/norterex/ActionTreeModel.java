/*
 * Holds shortcut text per action id in insertion order, decoding it from and encoding it to a
 * single semicolon-separated string.
 */
package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The keyboard shortcuts of actions by action id, as text (e.g. "Ctrl+Shift+R"), with the form they are stored in ("id=shortcut" pairs separated by ';'). */
public final class ActionTreeModel {
    private final Map<String, String> accelerators = new LinkedHashMap<>();

    public ActionTreeModel() {
    }

    /**
     * Only the first '=' splits a pair, so a shortcut may contain '='; pairs with no '=' or an
     * empty id are skipped, and a repeated id keeps its last value. E.g. "a=Ctrl+A;b;=X" yields
     * only a -> Ctrl+A. A null value gives an empty model.
     */
    @NotNull
    public static ActionTreeModel decode(@Nullable String value) {
        ActionTreeModel model = new ActionTreeModel();
        if (value != null) {
            for (String pair : value.split(";")) {
                int separator = pair.indexOf('=');
                if (separator > 0) {
                    model.accelerators.put(pair.substring(0, separator), pair.substring(separator + 1));
                }
            }
        }
        return model;
    }

    @Nullable
    public String getAccelerator(@NotNull String actionId) {
        return accelerators.get(actionId);
    }

    /** An empty or null shortcut removes it. */
    public void setAccelerator(@NotNull String actionId, @Nullable String accelerator) {
        // Blank includes whitespace-only text; other values are stored trimmed, so " Ctrl+R "
        // becomes "Ctrl+R".
        if (accelerator == null || accelerator.isBlank()) {
            accelerators.remove(actionId);
        } else {
            accelerators.put(actionId, accelerator.trim());
        }
    }

    /**
     * Joins entries in insertion order, with ';' only between pairs, so a model with no entries
     * yields no text.
     */
    @NotNull
    public String encode() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : accelerators.entrySet()) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
