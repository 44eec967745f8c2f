package norterex;

import org.jetbrains.annotations.NotNull;

/** A member of a toggle group; told whenever the group's state changes. */
public interface ToggleGroupMember {
    void notifyGroupChanged(@NotNull ToggleGroup group);
}
