/*
 * Shows an OutputRoot as an SWT tree: an optional root row, one row per session under it (or at
 * the top level when the root is hidden), and a child row per output line. The items map ties the
 * root and each session to its row; refresh reconciles it with the root's current sessions,
 * disposing rows of removed sessions, and appends only lines not yet shown, using a session row's
 * child count as the index of its first new line. refreshLater lets other threads queue that work
 * on the UI thread, and left clicks pass a session's link to the hyperlink listeners.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.HyperlinkListener;

/** The Output view: an SWT tree with a row per session and the session's lines below it. */
public final class OutputTreeView implements OutputView {
    @NotNull
    private final Tree tree;
    @NotNull
    private final Display display;
    @NotNull
    private final OutputRenderer renderer;
    /** The tree item of the root (when shown) and of every session. */
    private final Map<OutputItem, TreeItem> items = new LinkedHashMap<>();
    /**
     * Both listener lists are copy-on-write, so a listener may add or remove listeners while being
     * notified.
     */
    private final List<HyperlinkListener> hyperlinkListeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> refreshListeners = new CopyOnWriteArrayList<>();
    @Nullable
    private OutputRoot root;
    /**
     * Whether sessions hang under a visible root row; changing it rebuilds every row.
     */
    private boolean showRoot = true;

    private OutputTreeView(@NotNull Tree tree, @NotNull OutputRenderer renderer) {
        this.tree = tree;
        this.display = tree.getDisplay();
        this.renderer = renderer;
    }

    @NotNull
    public static OutputTreeView create(@NotNull Composite parent, boolean border, @NotNull Point size, @NotNull OutputRenderer renderer) {
        Tree tree = new Tree(parent, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | (border ? SWT.BORDER : SWT.NONE));
        // Layout data is set only under a GridLayout; the size is a preferred hint, while FILL and
        // grab let the tree take the space offered.
        if (parent.getLayout() instanceof GridLayout) {
            GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
            data.widthHint = size.x;
            data.heightHint = size.y;
            tree.setLayoutData(data);
        }
        return new OutputTreeView(tree, renderer);
    }

    /** Makes links clickable and clears the unseen marks once the user turns to the view. */
    public void initialize() {
        // Call once after create; each call registers another set of listeners.
        tree.addListener(SWT.MouseUp, this::mouseUp);
        tree.addListener(SWT.FocusIn, event -> {
            if (root != null) {
                root.markSeen();
            }
        });
        // Emptying the map on dispose means no disposed row is looked up later.
        tree.addListener(SWT.Dispose, event -> items.clear());
    }

    public void setRoot(@NotNull OutputRoot root) {
        this.root = root;
        rebuild();
    }

    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
        rebuild();
    }

    public void addHyperlinkListener(@NotNull HyperlinkListener listener) {
        hyperlinkListeners.add(listener);
    }

    void addRefreshListener(@NotNull Runnable listener) {
        // Adding the same listener again has no effect, so it runs once per refresh.
        if (!refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    void removeRefreshListener(@NotNull Runnable listener) {
        refreshListeners.remove(listener);
    }

    public boolean isDisposed() {
        return tree.isDisposed();
    }

    @NotNull
    @Override
    public Control getControl() {
        return tree;
    }

    /** The root and the sessions. */
    @NotNull
    public List<OutputItem> getItems() {
        // Built from the model rather than the rows, so it includes the root even when hidden and
        // sessions that have no row yet.
        List<OutputItem> result = new ArrayList<>();
        if (root != null) {
            result.add(root);
            result.addAll(root.getSessions());
        }
        return result;
    }

    @NotNull
    public List<OutputItem> getExpandedItems() {
        List<OutputItem> result = new ArrayList<>();
        // Only the root and sessions have map entries, so line rows are never reported; the
        // LinkedHashMap keeps the order the rows were made.
        for (Map.Entry<OutputItem, TreeItem> entry : items.entrySet()) {
            if (entry.getValue().getExpanded()) {
                result.add(entry.getKey());
            }
        }
        return result;
    }

    /** The hidden root can't be expanded or collapsed. */
    @Override
    public void setExpanded(@NotNull OutputItem item, boolean expanded) {
        // Items without a row (lines, or the root while hidden) are ignored.
        TreeItem treeItem = items.get(item);
        if (treeItem != null) {
            treeItem.setExpanded(expanded);
        }
    }

    public void reveal(@NotNull OutputItem item) {
        TreeItem treeItem = items.get(item);
        if (treeItem != null) {
            tree.showItem(treeItem);
        }
    }

    /** Scrolls to the item's last line (to the item itself while it is collapsed). */
    void revealLast(@NotNull OutputItem item, boolean select) {
        TreeItem treeItem = items.get(item);
        if (treeItem == null) {
            return;
        }
        int count = treeItem.getItemCount();
        // Example: an expanded session with 5 line rows scrolls to child 4; a collapsed one, or
        // one with no lines, shows its own row.
        TreeItem last = treeItem.getExpanded() && count > 0 ? treeItem.getItem(count - 1) : treeItem;
        tree.showItem(last);
        if (select) {
            tree.setSelection(last);
        }
    }

    @Nullable
    @Override
    public OutputItem getSelection() {
        TreeItem[] selection = tree.getSelection();
        // The data is the OutputRoot, OutputSession or OutputLine set when the row was made.
        return selection.length > 0 ? (OutputItem) selection[0].getData() : null;
    }

    @Override
    public void select(@NotNull OutputItem item) {
        TreeItem treeItem = items.get(item);
        if (treeItem != null) {
            tree.setSelection(treeItem);
        }
    }

    /** Brings the tree up to date with the root's sessions and their lines. */
    @Override
    public void refresh(@NotNull OutputItem item) {
        if (tree.isDisposed() || root == null) {
            return;
        }
        TreeItem rootItem = null;
        // The root row is made once and relabelled on each refresh.
        if (showRoot) {
            rootItem = items.get(root);
            if (rootItem == null) {
                rootItem = new TreeItem(tree, SWT.NONE);
                rootItem.setData(root);
                items.put(root, rootItem);
            }
            renderer.render(rootItem, root.toString(), false);
        }

        List<OutputSession> sessions = root.getSessions();
        Set<OutputSession> current = new HashSet<>(sessions);
        // Rows of sessions no longer in the root, as after clear, are disposed along with their
        // line rows and dropped through the iterator so the loop stays valid.
        for (Iterator<Map.Entry<OutputItem, TreeItem>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<OutputItem, TreeItem> entry = it.next();
            if (entry.getKey() instanceof OutputSession && !current.contains(entry.getKey())) {
                entry.getValue().dispose();
                it.remove();
            }
        }
        for (OutputSession session : sessions) {
            TreeItem sessionItem = items.get(session);
            if (sessionItem == null) {
                // Rows are made in the root's session order, so the tree lists sessions oldest
                // first.
                sessionItem = rootItem != null ? new TreeItem(rootItem, SWT.NONE) : new TreeItem(tree, SWT.NONE);
                sessionItem.setData(session);
                items.put(session, sessionItem);
            }
            // Refreshing the root updates every session, refreshing one session updates only that
            // one; rows for new sessions are created either way.
            if (item == root || item == session) {
                update(session, sessionItem);
            }
        }
        // Run after each refresh that gets past the disposal check, whether or not anything
        // changed.
        for (Runnable listener : refreshListeners) {
            listener.run();
        }
    }

    /** Refreshes the item on the UI thread; may be called from any thread. */
    public void refreshLater(@NotNull OutputItem item) {
        // With the display gone there is no UI thread to post to, so the request is dropped.
        if (display.isDisposed()) {
            return;
        }
        display.asyncExec(() -> refresh(item));
    }

    private void update(@NotNull OutputSession session, @NotNull TreeItem sessionItem) {
        renderer.render(sessionItem, session.getText(), session.isFailed());
        // Bold marks a session whose output the user hasn't looked at; null restores the tree's
        // font.
        sessionItem.setFont(session.isUnseen() ? Colors.getFonts().getBoldFont() : null);
        Object link = session.getLinkId();
        for (OutputLine line : session.getLines(sessionItem.getItemCount())) {
            TreeItem lineItem = new TreeItem(sessionItem, SWT.NONE);
            lineItem.setData(line);
            renderer.render(lineItem, line.getText(), line.isError());
            if (line.isCommandLine()) {
                lineItem.setFont(Colors.getFonts().getBoldFont());
            } else if (link != null && line.getText().contains(link.toString())) {
                lineItem.setForeground(display.getSystemColor(SWT.COLOR_LINK_FOREGROUND));
            }
        }
    }

    private void rebuild() {
        if (tree.isDisposed()) {
            return;
        }
        // removeAll disposes every row, so the map is emptied too before refresh builds everything
        // anew.
        tree.removeAll();
        items.clear();
        if (root != null) {
            refresh(root);
        }
    }

    /** A click on a session's row, or on the line holding its link, follows the session's link. */
    private void mouseUp(@NotNull Event event) {
        // Only the first mouse button follows links.
        if (event.button != 1) {
            return;
        }
        TreeItem treeItem = tree.getItem(new Point(event.x, event.y));
        if (treeItem == null) {
            return;
        }
        Object data = treeItem.getData();
        // A line row's session is its parent row; any other row is tested as a session itself, so
        // clicks on the root row stop at the next check.
        TreeItem sessionItem = data instanceof OutputLine ? treeItem.getParentItem() : treeItem;
        if (sessionItem == null || !(sessionItem.getData() instanceof OutputSession session)) {
            return;
        }
        Object link = session.getLinkId();
        // On a line row the link is followed only when that line contains it; on a session row it
        // always is.
        if (link == null || data instanceof OutputLine line && !line.getText().contains(link.toString())) {
            return;
        }
        for (HyperlinkListener listener : hyperlinkListeners) {
            listener.hyperlinkClicked(link);
        }
    }
}
