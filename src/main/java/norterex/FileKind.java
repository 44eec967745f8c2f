package norterex;

/** Kind of a work-tree entry; DIR includes nested repositories. */
public enum FileKind {
    FILE,
    DIR,
    SYMLINK
}
