package norterex;

/** The name of a toggle group member that listens to its group. */
public interface ToggleGroupListener extends ToggleGroupMember {
}
