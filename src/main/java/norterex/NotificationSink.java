package norterex;

import org.jetbrains.annotations.NotNull;

/** Told about the warnings of a service: a new or changed one, or one whose position changed. */
public interface NotificationSink {
    void onChange(@NotNull WarningEntry entry);

    void onUpdate(@NotNull WarningEntry entry, int index);
}
