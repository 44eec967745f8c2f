/*
 * An unchecked failure that can carry a details text besides its message. The constructors that
 * take a cause copy the cause's message and leave the details null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/** A command or repository operation that failed. */
public class ProcessException extends RuntimeException {
    @Nullable
    private final String details;

    public ProcessException(String message) {
        this(message, (String) null);
    }

    public ProcessException(String message, @Nullable String details) {
        super(message);
        this.details = details;
    }

    public ProcessException(Throwable cause) {
        // A null cause gives a null message.
        super(cause != null ? cause.getMessage() : null, cause);
        this.details = null;
    }

    public ProcessException(String message, Throwable cause) {
        super(message, cause);
        this.details = null;
    }

    @Nullable
    public String getDetails() {
        return details;
    }
}
