package norterex;

/** The kinds of settings pages; a page's main panel is added under its category. */
public enum PageCategory {
    GITFLOW
}
