package norterex;

/** The refs (branches, tags) the view shows. */
public interface RefContext {
    /** Shows the refs again, e.g. after a display option changed. */
    void refresh();
}
