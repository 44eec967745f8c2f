package norterex;

import org.jetbrains.annotations.NotNull;

/** Builds the parts of the Git-Flow services. */
public final class Factories {

    @NotNull
    public static Registry create(@NotNull ConfigSource config, @NotNull Logger log, @NotNull NotificationSink notifications, @NotNull RepoAccess access, @NotNull String name) {
        return new Registry(config, log, notifications, access, name);
    }

    /** A status view whose warnings go to the sink; it has checked the repository once. */
    @NotNull
    public static StatusView create(@NotNull NotificationSink sink, @NotNull Settings settings, @NotNull Preferences prefs, @NotNull Registry registry, @NotNull CharsetInfo charset, @NotNull ConfigSource config) {
        StatusView view = new StatusView(sink, registry);
        view.refresh();
        return view;
    }
}
