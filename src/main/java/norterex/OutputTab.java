/*
 * The command output tab. Building it installs the message bar and output tree on the runner and
 * links the tree to the runner's output root, so the runner can start sessions and show messages.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.BorderPanel;
import com.miratra.toolbar.gui.MessageBar;
import com.miratra.toolbar.gui.Sizes;
import com.miratra.toolbar.gui.ViewListener;
import com.miratra.toolbar.gui.ViewTab;

/**
 * Creating this tab sets runner.messageBar and runner.outputTree, which start, showDialog and
 * createResult dereference without null checks.
 */
class OutputTab extends ViewTab {
    final CommandRunner runner;

    OutputTab(CommandRunner runner, String title, String icon, ViewListener listener) {
        super(title, icon, listener);
        this.runner = runner;
    }

    @NotNull
    @Override
    protected Control createTabControl(@NotNull Composite tabFolder) {
        // The message bar is both stored on the runner and used as this tab's control.
        this.runner.messageBar = MessageBar.create(tabFolder);
        return runner.messageBar.getControl();
    }

    @NotNull
    @Override
    protected Control createTextWidgetArea(@NotNull Composite tabFolder) {
        BorderPanel holder = BorderPanel.create(tabFolder);
        // The tree must exist before any command starts, because start() calls outputTree.isDisposed()
        // directly.
        this.runner.outputTree = OutputTreeView.create(holder.getContent(), false, new Point(100, 50), new OutputRenderer());
        this.runner.outputTree.initialize();
        // Root and tree are linked both ways: the root gets the view, and the tree shows the root
        // with the root itself hidden.
        this.runner.output.setView(this.runner.outputTree);

        this.runner.outputTree.setRoot(this.runner.output);
        this.runner.outputTree.setShowRoot(false);
        this.runner.outputTree.addHyperlinkListener(new HyperlinkHandler(this));
        Sizes.setMinimumSize(this.runner.outputTree.getControl(), new Point(100, 50));
        return holder.getControl();
    }

    /**
     * Focus goes to the output tree's control.
     */
    @Override
    protected Set getFocusControls() {
        return Collections.singleton(this.runner.outputTree.getControl());
    }
}
