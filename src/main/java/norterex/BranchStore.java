package norterex;

/** The store of branch information the branch, push, merge, rebase, tag, reset and discard actions share. */
public interface BranchStore {
}
