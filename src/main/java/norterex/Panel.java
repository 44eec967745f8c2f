package norterex;

/** A piece of UI a SessionFactory builds; the caller places it. */
public interface Panel {
}
