package norterex;

/** How far a change or a scan reaches below a path. */
public enum Scope {
    /** The path itself only. */
    NON_RECURSIVE,
    /** The path and everything below it. */
    RECURSIVE,
    /** The whole repository, including its configuration. */
    ALL
}
