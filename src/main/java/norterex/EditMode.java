package norterex;

/** What a diff side is and so how a change to it is written: NONE for a side that can't be changed (a commit, a missing file), INDEX for the staged state, WORK_TREE for the file itself. */
public enum EditMode {
    NONE, INDEX, WORK_TREE
}
