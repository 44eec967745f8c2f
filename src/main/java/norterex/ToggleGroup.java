package norterex;

/** A group of toggles whose states depend on each other. */
public interface ToggleGroup {
}
