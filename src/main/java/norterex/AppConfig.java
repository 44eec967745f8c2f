package norterex;

/** What the application offers, as the user's preferences say. */
public final class AppConfig {
    public static final String PULL_REQUESTS_KEY = "pullRequests.enabled";

    /** Whether the pull request functions (and their menu) are offered; on unless turned off. */
    public boolean supportsPullRequests() {
        return Preferences.getBoolean(PULL_REQUESTS_KEY, true);
    }
}
