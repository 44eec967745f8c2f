package norterex;

import org.jetbrains.annotations.Nullable;

/** Internal consistency checks; a failed check throws IllegalStateException. */
public class Assert {

    public static void isTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("Assertion failed");
        }
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(boolean condition) {
        isTrue(condition);
    }

    /** Returns the value, so it can be checked inline. */
    public static <T> T notNull(@Nullable T value) {
        if (value == null) {
            throw new IllegalStateException("Unexpected null value");
        }
        return value;
    }
}
