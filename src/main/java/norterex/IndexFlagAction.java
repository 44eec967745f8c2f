/*
 * Toggles the skip-worktree or assume-unchanged bit of the selected files: a file whose bit is
 * already set goes to clear, any other file goes to set, and both groups are then applied through
 * IndexCommand inside one GitTask.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class IndexFlagAction extends FileSelectionAction {
    /**
     * Only files that have an index status which is neither removed nor conflicted can be
     * selected.
     */
    static final NodeFilter INDEXED = (status, snapshot, link) -> status != null && status.getType() != ChangeType.REMOVED
            && status.getType() != ChangeType.CONFLICTED;
    private final boolean skipWorktree;

    public IndexFlagAction(RepositoryState root, BranchView view, boolean skipWorktree) {
        super(skipWorktree ? "Toggle Skip Worktree" : "Toggle Assume Unchanged", root, view, INDEXED, null, null);
        this.skipWorktree = skipWorktree;
    }

    @Override
    protected void execute() {
        List<Path> set = new ArrayList<>();
        List<Path> clear = new ArrayList<>();
        for (FileEntry file : files()) {
            // The node is looked up by the file's position in the selection's file list, so the
            // node model has to be in the same order as that list.
            FileStatus status = view.getWindow().getNodeModel().getNodes().get(root.getFileSelection().getFiles().indexOf(file)).getFileStatus();
            ((skipWorktree ? status.isSkipWorktree() : status.isAssumeUnchanged()) ? clear : set).add(file.getPath());
        }
        GitTask.run(view, getTitle(), root.getRepository(), git -> {
            IndexCommand index = git.newIndexCommand();
            if (skipWorktree) {
                // set and clear go to git in two separate update-index runs; a group that is empty
                // runs nothing.
                index.setSkipWorktree(set, true);
                index.setSkipWorktree(clear, false);
            } else {
                index.setAssumeUnchanged(set, true);
                index.setAssumeUnchanged(clear, false);
            }
            return null;
        });
    }
}
