/*
 * Shows one repository's status model as an SWT tree with a name column and a state column. show
 * rebuilds the tree through visitAndUpdate: each visited DirectoryNode becomes a folder item
 * unless flat, and each DetailedNode the filter accepts becomes a file item below it. Afterwards,
 * folders that are empty and unchanged are removed and changed ones are expanded. The earlier
 * selection is restored by id, and a selection event tells listeners about the new items. describe
 * and describeFolder produce the state text.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/** The Files view: the status tree of the selected repository, each file with its states and each folder marked when something below it changed. */
public final class FilesView {
    private final Tree tree;

    public FilesView(@NotNull Composite parent) {
        tree = new Tree(parent, SWT.MULTI | SWT.FULL_SELECTION);
        tree.setHeaderVisible(true);
        TreeColumn name = new TreeColumn(tree, SWT.LEFT);
        name.setText("Name");
        name.setWidth(260);
        TreeColumn state = new TreeColumn(tree, SWT.LEFT);
        state.setText("State");
        state.setWidth(200);
    }

    public @NotNull Tree getControl() {
        return tree;
    }

    /** Fills the tree from the status model, below the repository's root. */
    public void show(@NotNull AbstractRepositoryModel model, @NotNull ScanRepository repository, @NotNull NodeFilter filter, boolean flat) {
        // Redraw stays off during the rebuild, and the finally turns it back on even when the
        // visit throws.
        tree.setRedraw(false);
        // The ids are saved before removeAll disposes the items; the recreated items are matched
        // against them.
        List<Path> kept = getSelection().stream().map(Revision::getId).toList();
        List<TreeItem> selection = new ArrayList<>();
        try {
            tree.removeAll();
            Map<Path, TreeItem> folders = new HashMap<>();
            Path top = repository.getRef();
            boolean submodules = FilterAction.isShown("submodules");
            model.withAccess(access -> access.visitAndUpdate(top, (revision, entries, children, parent) -> {
                DirectoryNode folder = (DirectoryNode) revision;
                // A folder of another repository is skipped when submodules are hidden, and no
                // items are made for it.
                if (!submodules && folder.getRepoEntry().getRepository() != repository) {
                    return false;
                }
                // When the parent's id has no item in folders, the folder goes to the top level.
                TreeItem parentItem = flat ? null : folders.get(folder.getId().getParent());
                TreeItem folderItem = null;
                // The top folder gets no item, so its contents appear at the top level.
                if (!flat && !folder.getId().equals(top)) {
                    folderItem = parentItem != null ? new TreeItem(parentItem, SWT.NONE) : new TreeItem(tree, SWT.NONE);
                    folderItem.setText(0, folder.getName());
                    folderItem.setText(1, describeFolder(folder));
                    folderItem.setData(folder);
                    if (kept.contains(folder.getId())) {
                        selection.add(folderItem);
                    }
                    folders.put(folder.getId(), folderItem);
                }
                for (Object entry : entries) {
                    DetailedNode file = (DetailedNode) entry;
                    if (!filter.accepts(file.getFileStatus(), file.getSnapshot(), file.getLinkState())) {
                        continue;
                    }
                    TreeItem item = folderItem != null ? new TreeItem(folderItem, SWT.NONE) : new TreeItem(tree, SWT.NONE);
                    // Flat mode labels a file with its path relative to top, or with its full id
                    // when top is the repository root. For example, a/b/c.txt under top a shows
                    // "b/c.txt".
                    item.setText(0, flat ? String.valueOf(top.isRoot() ? file.getId() : file.getId().relativeTo(top)) : file.getName());
                    item.setText(1, describe(file));
                    item.setData(file);
                    if (kept.contains(file.getId())) {
                        selection.add(item);
                    }
                }
                return true;
            }, StateFlags.NONE, true, true));
            // A folder item with neither children nor state text is disposed. One with state text
            // is kept and expanded even when empty, and one with children but blank text stays
            // collapsed.
            for (TreeItem item : folders.values()) {
                if (item.getItemCount() == 0 && item.getText(1).isEmpty()) {
                    item.dispose();
                } else if (!item.getText(1).isEmpty()) {
                    item.setExpanded(true);
                }
            }
            // Disposed items are removed before setSelection is called.
            selection.removeIf(TreeItem::isDisposed);
            tree.setSelection(selection.toArray(new TreeItem[0]));
        } finally {
            tree.setRedraw(true);
        }
        // The event fires after redraw is back on, even when nothing is selected.
        tree.notifyListeners(SWT.Selection, new Event());
    }

    /** The selected files and folders. */
    public @NotNull List<Revision> getSelection() {
        List<Revision> selection = new ArrayList<>();
        for (TreeItem item : tree.getSelection()) {
            if (item.getData() instanceof Revision revision) {
                selection.add(revision);
            }
        }
        return selection;
    }

    /** The states of a file, e.g. "staged, modified", or "unchanged". */
    static @NotNull String describe(@NotNull DetailedNode file) {
        // Lists "untracked" or "ignored" for a file without a status. Otherwise it lists the index
        // change, then the submodule and index flags, then the work-tree state; "rename source" is
        // appended in either case. For example, a staged file edited again gives "staged,
        // modified".
        List<String> states = new ArrayList<>();
        FileStatus status = file.getFileStatus();
        SnapshotValue value = file.getSnapshotValue();
        if (status == null) {
            // Without a file status the file is not in the index, and it counts as ignored when
            // either the node or the snapshot says so.
            states.add(file.isIgnored() || value == SnapshotValue.IGNORED ? "ignored" : "untracked");
        } else {
            ChangeType type = status.getType();
            if (type == ChangeType.CONFLICTED) {
                states.add("conflicted");
            } else if (type == ChangeType.ADDED || type == ChangeType.INTENT_TO_ADD) {
                states.add("added");
            } else if (type == ChangeType.REMOVED) {
                states.add("removed");
            } else if (type == ChangeType.MODIFIED) {
                states.add("staged");
            }
            if (status.isSubmodule()) {
                states.add("submodule");
            }
            if (status.isAssumeUnchanged()) {
                states.add("assume-unchanged");
            }
            if (status.isSkipWorktree()) {
                states.add("skip-worktree");
            }
            // A modified link state counts as a work-tree change, just as modified content does.
            if (value == SnapshotValue.MODIFIED || file.getLinkState() == LinkState.MODIFIED) {
                states.add("modified");
            } else if (value == SnapshotValue.DELETED) {
                states.add("missing");
            }
        }
        if (file.getSnapshot() != null && file.getSnapshot().isRenameSource()) {
            states.add("rename source");
        }
        // "unchanged" appears only when no state applied, such as a tracked file with none of the
        // four types and no flags.
        return states.isEmpty() ? "unchanged" : String.join(", ", states);
    }

    private static @NotNull String describeFolder(@NotNull DirectoryNode folder) {
        if (folder.getStatus() == ScanState.EXCLUDED) {
            return "ignored";
        }
        // A change recorded either above or below the folder marks it. The empty string means
        // none, and show relies on that to drop empty folders and leave others collapsed.
        boolean changed = folder.getAncestorState() != Reachability.NONE || folder.getDescendantState() != Reachability.NONE;
        return changed ? "changes below" : "";
    }
}
