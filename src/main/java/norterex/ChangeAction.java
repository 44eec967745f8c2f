package norterex;

/** Discards only the working tree changes: sets the files back to their Index state. */
public final class ChangeAction extends FileSelectionAction {
    public ChangeAction(RepositoryState root, ViewState model, BranchView view, ScanSession session) {
        super("Discard Working Tree Changes", root, view, IndexFlagAction.INDEXED, "Discard the unstaged changes of %?",
                (git, files) -> git.newCheckoutCommand().checkoutFiles(files, null, CommandListener.NONE, null));
    }
}
