package norterex;

/** How long a notification stays. */
public final class NotificationOptions {
    private final int seconds;

    public NotificationOptions(int seconds) {
        this.seconds = seconds;
    }

    public int getSeconds() {
        return seconds;
    }
}
