package norterex;

/** Integer range checks. */
public final class Bounds {

    /** Whether min &lt;= value &lt; end; an empty range contains nothing. */
    public static boolean isInRange(int min, int value, int end) {
        return value >= min && value < end;
    }

    /** The value moved into min..max, both included. */
    public static int clamp(int min, int value, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
