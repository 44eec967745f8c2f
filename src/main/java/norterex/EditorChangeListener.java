/*
 * Callback an Editor runs, passing itself, when the user changes its value.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface EditorChangeListener {
    void editorChanged(@NotNull Editor editor);
}
