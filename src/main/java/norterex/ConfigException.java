/*
 * Carries a failure message with an optional details text and a markdown flag for whoever shows
 * the failure. The one-argument constructor leaves details null and markdown false, and the cause
 * constructor reuses the cause's message.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/** Unchecked failure reading repository files (config, index). */
public class ConfigException extends RuntimeException {
    @Nullable
    private final String details;
    private final boolean markdown;

    public ConfigException(String message) {
        this(message, null, false);
    }

    public ConfigException(String message, @Nullable String details, boolean markdown) {
        super(message);
        this.details = details;
        this.markdown = markdown;
    }

    public ConfigException(Throwable cause) {
        // A null cause gives a null message instead of failing.
        super(cause != null ? cause.getMessage() : null, cause);
        this.details = null;
        this.markdown = false;
    }

    @Nullable
    public String getDetails() {
        return details;
    }

    public boolean isMarkdown() {
        return markdown;
    }
}
