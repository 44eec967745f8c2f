package norterex;

/**
 * How long a notification stays.
 */
public final class NotificationOptions {
    private final int seconds;

    /**
     * @param seconds after how many seconds the notification closes; 0 keeps it until closed
     */
    public NotificationOptions(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
