package norterex;

/** How a branch takes in the changes of another (pull.rebase, branch.<name>.rebase): REBASE, MERGE, or MERGE_NO_COMMIT (merge, stop before committing). */
public enum RebaseMode {
    REBASE, MERGE, MERGE_NO_COMMIT
}
