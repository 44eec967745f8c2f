package norterex;

/** Passed to a tree label provider along with each node; nothing is asked of it. */
public final class CellContext {
}
