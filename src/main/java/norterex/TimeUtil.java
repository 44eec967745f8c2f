package norterex;

public final class TimeUtil {

    /** Sleeps the given number of seconds; an interrupt ends the sleep early and stays set. */
    public static void sleep(double seconds) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
