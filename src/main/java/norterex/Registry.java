/*
 * Holds what a named service needs for one repository: its configuration source and repository
 * access, exposed by getters, plus a log and a notification sink that only warn uses.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** The warnings of one named service of a repository: each is logged and reported to the notifications. */
public final class Registry {
    @NotNull
    private final ConfigSource config;
    @NotNull
    private final Logger log;
    @NotNull
    private final NotificationSink notifications;
    @NotNull
    private final RepoAccess access;
    @NotNull
    private final String name;

    public Registry(@NotNull ConfigSource config, @NotNull Logger log, @NotNull NotificationSink notifications, @NotNull RepoAccess access, @NotNull String name) {
        this.config = config;
        this.log = log;
        this.notifications = notifications;
        this.access = access;
        this.name = name;
    }

    @NotNull
    public ConfigSource getConfig() {
        return config;
    }

    @NotNull
    public RepoAccess getAccess() {
        return access;
    }

    public void warn(@NotNull WarningEntry entry) {
        // The service name and working tree prefix each log line so warnings from several
        // repositories can be told apart, e.g. name fetch, tree /home/repo and message x give
        // "fetch: /home/repo: x".
        log.warn(name + ": " + access.getWorkTree() + ": " + entry.getMessage());
        notifications.onChange(entry);
    }
}
