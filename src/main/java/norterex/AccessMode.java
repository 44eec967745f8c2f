package norterex;

/** How a scanned repository may be accessed. */
public enum AccessMode {
    DEFAULT
}
