package norterex;

/**
 * Ids of the log window's items (ActionMenuBuilder). An id that names the same purpose as an ActionIds constant is that same id, so the log window runs the same actions.
 */
public final class LogActions {
    public static final ActionId PULL = ActionIds.PULL;
    public static final ActionId PUSH = ActionIds.PUSH;
    public static final ActionId PUSH_TO = ActionIds.PUSH_TO;
    public static final ActionId CHECK_OUT = ActionIds.CHECKOUT;
    public static final ActionId ADD_TAG = ActionIds.ADD_TAG;
    public static final ActionId ADD_BRANCH = ActionIds.ADD_BRANCH;
    public static final ActionId DELETE = new ActionId("log.delete");
    public static final ActionId CLOSE = new ActionId("log.close");
    public static final ActionId MERGE = ActionIds.MERGE;
    public static final ActionId CHERRY_PICK = ActionIds.CHERRY_PICK;
    public static final ActionId REVERT = ActionIds.REVERT;
    public static final ActionId REBASE_HEAD_TO = ActionIds.REBASE;
    public static final ActionId REBASE_TO_HEAD = new ActionId("log.rebase-to-head");
    public static final ActionId REBASE_INTERACTIVE_FROM = ActionIds.INTERACTIVE_REBASE;
    public static final ActionId RESET = ActionIds.RESET;
    public static final ActionId MAIN_PERSPECTIVE = ActionIds.MAIN_PERSPECTIVE;
    public static final ActionId REVIEW_PERSPECTIVE = ActionIds.REVIEW_PERSPECTIVE;
    public static final ActionId OPEN_WORKING_TREE = new ActionId("log.open-working-tree");
    public static final ActionId REVEAL_COMMIT = new ActionId("log.reveal-commit");
    public static final ActionId COPY_MESSAGE = ActionIds.COPY_MESSAGE;
    public static final ActionId COPY_ID = ActionIds.COPY_ID;
    public static final ActionId COPY_RELATIVE_PATH = ActionIds.COPY_RELATIVE_PATH;
    public static final ActionId COPY_NAME = ActionIds.COPY_NAME;
    public static final ActionId CLEAR = ActionIds.CLEAR_OUTPUT;
    public static final ActionId SELECT_CHILD_COMMIT = new ActionId("log.select-child-commit");
    public static final ActionId SELECT_PARENT_COMMIT = new ActionId("log.select-parent-commit");
    public static final ActionId CUSTOMIZE = ActionIds.CUSTOMIZE;
    public static final ActionId PREFERENCES = ActionIds.PREFERENCES;
    public static final ActionId REFRESH = ActionIds.REFRESH;
    public static final ActionId INCLUDE_TRACKED_REMOTE_BRANCHES = new ActionId("log.include-tracked-remote-branches");
    public static final ActionId CLUSTER_COMMITS_BY_BRANCH = new ActionId("log.cluster-commits-by-branch");
    public static final ActionId FIRST_VIEW_OPTION = new ActionId("log.first-view-option");
    public static final ActionId SECOND_VIEW_OPTION = new ActionId("log.second-view-option");
    public static final ActionId THIRD_VIEW_OPTION = new ActionId("log.third-view-option");
    public static final ActionId SET_ANCHOR_COMMIT = new ActionId("log.set-anchor-commit");
    public static final ActionId UNCHANGED_FILES = new ActionId("log.unchanged-files");
    public static final ActionId REF_OPERATION = new ActionId("log.ref-operation");
    public static final ActionId CHANGE_PHASE = new ActionId("log.change-phase");
    public static final ActionId PHASE_OPERATION = new ActionId("log.phase-operation");
    public static final ActionId APPLY_STASH = ActionIds.APPLY_STASH;
    public static final ActionId SAVE_STASH = ActionIds.SAVE_STASH;
    public static final ActionId DROP_STASH = ActionIds.DROP_STASH;
    public static final ActionId BRANCH_OPERATION = new ActionId("log.branch-operation");
    public static final ActionId COMMIT_OPERATION = new ActionId("log.commit-operation");
    public static final ActionId SHOW_CHANGES = ActionIds.SHOW_CHANGES;
    public static final ActionId COMPARE = ActionIds.COMPARE;
    public static final ActionId OPEN_FROM_WORKING_TREE = new ActionId("log.open-from-working-tree");
    public static final ActionId SAVE_AS = new ActionId("log.save-as");
    public static final ActionId LOG = ActionIds.LOG;
    public static final ActionId FILE_LOG = new ActionId("log.file-log");
    public static final ActionId FILE_LOG_EXTENDED = new ActionId("log.file-log-extended");
    public static final ActionId PREVIOUS_CHANGE = ActionIds.PREVIOUS_CHANGE;
    public static final ActionId NEXT_CHANGE = ActionIds.NEXT_CHANGE;
    public static final ActionId NAVIGATION_PRIMARY = new ActionId("log.navigation-primary");
    public static final ActionId NAVIGATION_SECONDARY = new ActionId("log.navigation-secondary");
    public static final ActionId FILE_NAVIGATION_PRIMARY = new ActionId("log.file-navigation-primary");
    public static final ActionId FILE_NAVIGATION_SECONDARY = new ActionId("log.file-navigation-secondary");
    public static final ActionId FILE_NAVIGATION_TERTIARY = new ActionId("log.file-navigation-tertiary");
    public static final ActionId CHANGE_NAVIGATION_PRIMARY = new ActionId("log.change-navigation-primary");
    public static final ActionId CHANGE_NAVIGATION_SECONDARY = new ActionId("log.change-navigation-secondary");
    public static final ActionId CREATE_PULL_REQUEST = ActionIds.CREATE_PULL_REQUEST;
    public static final ActionId ADD_COMMENT = new ActionId("log.add-comment");
    public static final ActionId NEXT_COMMENT = new ActionId("log.next-comment");
    public static final ActionId PREVIOUS_COMMENT = new ActionId("log.previous-comment");
    public static final ActionId SYNC = ActionIds.SYNC_PULL_REQUESTS;
    public static final ActionId SHOW_CLOSED_PULL_REQUESTS = new ActionId("log.show-closed-pull-requests");
    public static final ActionId CONFIGURE = ActionIds.CONFIGURE_PULL_REQUESTS;
    public static final ActionId DUMP_DATABASE = ActionIds.DUMP_PULL_REQUEST_DATABASE;
    public static final ActionId MAXIMIZE_VIEW = ActionIds.MAXIMIZE_VIEW;
    public static final ActionId HIDE_VIEW = ActionIds.HIDE_VIEW;
    public static final ActionId FOCUS_VIEW_1 = new ActionId("log.focus-view-1");
    public static final ActionId FOCUS_VIEW_2 = new ActionId("log.focus-view-2");
    public static final ActionId FOCUS_VIEW_3 = new ActionId("log.focus-view-3");
    public static final ActionId FOCUS_VIEW_4 = new ActionId("log.focus-view-4");
    public static final ActionId FOCUS_VIEW_5 = new ActionId("log.focus-view-5");
    public static final ActionId FOCUS_VIEW_6 = new ActionId("log.focus-view-6");
    public static final ActionId FOCUS_VIEW_7 = new ActionId("log.focus-view-7");

    private LogActions() {
    }
}
