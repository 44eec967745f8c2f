package norterex;

import org.jetbrains.annotations.NotNull;

/** An editor's value is not acceptable; the message tells the user why. */
public class ValidationException extends Exception {
    public ValidationException(@NotNull String message) {
        super(message);
    }
}
