/*
 * Pairs each registered editor with its checker and runs the checks in registration order whenever
 * any registered editor changes. The message of the first failing check, or null, goes to the
 * result consumer.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks a dialog's editors whenever one of them changes. */
public final class EditorValidator {
    /**
     * These are parallel lists: the checker at index i validates the editor at index i. Register
     * adds to both, so they stay aligned.
     */
    private final List<Editor> editors = new ArrayList<>();
    private final List<EditorChecker> checkers = new ArrayList<>();
    private final Consumer<String> result;

    public EditorValidator(@NotNull Consumer<String> result) {
        this.result = result;
    }

    public void register(@NotNull Editor editor, @NotNull EditorChecker checker) {
        editors.add(editor);
        checkers.add(checker);
        // The listener ignores which editor changed. Any change rechecks all editors, so fixing
        // one field can clear an error that another field raised.
        editor.addChangeListener(changed -> validate());
    }

    public boolean hasEditors() {
        return !editors.isEmpty();
    }

    /** Runs the checks and reports the outcome; returns the error message or null. */
    @Nullable
    public String validate() {
        String error = null;
        // Stops at the first failing checker, so with two invalid editors only the message of the
        // one registered first is reported.
        for (int i = 0; i < editors.size() && error == null; i++) {
            try {
                checkers.get(i).checkEditor(editors.get(i));
            } catch (ValidationException e) {
                error = e.getMessage();
            }
        }
        // The consumer is also called with null when every check passes, so it can clear an error
        // it showed earlier.
        result.accept(error);
        return error;
    }
}
