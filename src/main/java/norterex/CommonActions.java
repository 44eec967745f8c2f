package norterex;

/** Ids shared by the windows; each names the same id as in ActionIds where there is one. */
public final class CommonActions {
    public static final ActionId EXIT = ActionIds.EXIT;
    public static final ActionId FILTER_COMMITS = new ActionId("common.filter-commits");
    public static final ActionId SHOW_TOOLBAR = ActionIds.SHOW_TOOLBAR;
    public static final ActionId NEW_REPOSITORY_WINDOW = ActionIds.NEW_WINDOW;
}
