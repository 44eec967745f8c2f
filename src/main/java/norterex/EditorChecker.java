/*
 * Validates one editor; a ValidationException's message becomes the reported error.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface EditorChecker {
    void checkEditor(@NotNull Editor editor) throws ValidationException;
}
