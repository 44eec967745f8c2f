/*
 * Fills a single-selection SWT tree with sections for a repository's local branches, remote
 * branches, tags, other refs and stashes. RefLister supplies every section except the other refs,
 * which are read from the ref database directly. show rebuilds the tree with redrawing paused,
 * restores the previous selection by item text and always fires a Selection event. Items carry a
 * BranchRef or StashEntry as data, and the selection getters read that data back.
 */
package norterex;

import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.Ref;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Branches view: the local and remote branches, tags, other refs and stashes of the selected repository, as RefLister lists them. */
public final class BranchesView {
    private final Tree tree;

    public BranchesView(@NotNull Composite parent) {
        tree = new Tree(parent, SWT.SINGLE);
    }

    public @NotNull Tree getControl() {
        return tree;
    }

    public void show(@Nullable JGitRepository repository) {
        tree.setRedraw(false);
        // The selection is captured by its text before removeAll clears the tree; only a single
        // selected item is remembered.
        String kept = tree.getSelectionCount() == 1 ? tree.getSelection()[0].getText() : null;
        try {
            tree.removeAll();
            if (repository == null) {
                // With a null repository the tree stays empty, and the finally block still turns
                // redrawing back on and fires the event.
                return;
            }
            addRefs("Local Branches", RefLister.listLocalBranches(repository));
            addRefs("Remote Branches", RefLister.listRemoteBranches(repository));
            addRefs("Tags", RefLister.listTags(repository));
            TreeItem other = section("Other Refs");
            for (Map.Entry<String, Ref> ref : repository.getRepository().getAllRefs().entrySet()) {
                String name = ref.getKey();
                // These are the refs under refs/ that no other section shows, so
                // refs/notes/commits appears as notes/commits; refs/stash goes to the Stashes
                // section, and names outside refs/, such as HEAD, are skipped.
                if (name.startsWith("refs/") && !name.startsWith("refs/heads/") && !name.startsWith("refs/remotes/")
                        && !name.startsWith("refs/tags/") && !name.equals("refs/stash")) {
                    item(other, name.substring("refs/".length()), BranchRef.fromName(name));
                }
            }
            TreeItem stashes = section("Stashes");
            for (StashEntry stash : RefLister.listStashes(repository)) {
                item(stashes, stash.getName() + "  " + stash.getMessage(), stash);
            }
            for (TreeItem section : tree.getItems()) {
                section.setExpanded(true);
                for (TreeItem item : section.getItems()) {
                    // Matching runs over every section, so when several items share the kept text,
                    // the last one ends up selected.
                    if (item.getText().equals(kept)) {
                        tree.setSelection(item);
                    }
                }
            }
        } finally {
            tree.setRedraw(true);
            // The event is sent after every rebuild, even when the selection is empty or
            // unchanged, so Selection listeners read the new state.
            tree.notifyListeners(SWT.Selection, new Event());
        }
    }

    private void addRefs(@NotNull String title, @NotNull List<RefEntry> refs) {
        TreeItem section = section(title);
        for (RefEntry ref : refs) {
            // Each item is labeled with its ref's name and keeps that ref object as its data.
            item(section, ref.getRef().getName(), ref.getRef());
        }
    }

    private @NotNull TreeItem section(@NotNull String title) {
        TreeItem section = new TreeItem(tree, SWT.NONE);
        section.setText(title);
        return section;
    }

    private static void item(@NotNull TreeItem section, @NotNull String text, @NotNull Object data) {
        TreeItem item = new TreeItem(section, SWT.NONE);
        item.setText(text);
        item.setData(data);
    }

    /** The selected branch or tag, or null. */
    public @Nullable BranchRef getSelectedRef() {
        TreeItem[] selection = tree.getSelection();
        // Section headers have no data and stash items hold a StashEntry, so selecting either
        // gives null here.
        return selection.length == 1 && selection[0].getData() instanceof BranchRef ref ? ref : null;
    }

    /** The selected stash, or null. */
    public @Nullable StashEntry getSelectedStash() {
        TreeItem[] selection = tree.getSelection();
        return selection.length == 1 && selection[0].getData() instanceof StashEntry stash ? stash : null;
    }
}
