/*
 * Holds an unmodifiable set of environment-variable overrides for a child process; a null value
 * means the variable is removed rather than set. The with method returns a changed copy, and
 * applyTo merges the overrides into a process environment map.
 */
package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Environment variables set for one process, on top of the program's own environment. */
public final class Environment {
    /**
     * Has no overrides, so applyTo leaves the target map unchanged.
     */
    public static final Environment NONE = new Environment(Collections.emptyMap());

    private final Map<String, String> variables;

    private Environment(Map<String, String> variables) {
        this.variables = variables;
    }

    @NotNull
    public static Environment of(@NotNull Map<String, String> variables) {
        // The map is copied into an insertion-ordered map, so later changes to the caller's map
        // don't leak in. A null value in it marks a removal.
        return new Environment(Collections.unmodifiableMap(new LinkedHashMap<>(variables)));
    }

    @NotNull
    public Environment with(@NotNull String name, @Nullable String value) {
        Map<String, String> copy = new LinkedHashMap<>(variables);
        // A null value is kept as a removal marker; LinkedHashMap accepts null values.
        copy.put(name, value);
        return new Environment(Collections.unmodifiableMap(copy));
    }

    public void applyTo(@NotNull Map<String, String> environment) {
        for (Map.Entry<String, String> entry : variables.entrySet()) {
            // Null means unset: with("X", null) followed by applyTo removes X from the target map
            // instead of storing null.
            if (entry.getValue() != null) {
                environment.put(entry.getKey(), entry.getValue());
            } else {
                environment.remove(entry.getKey());
            }
        }
    }

    @Override
    public String toString() {
        return variables.toString();
    }
}
