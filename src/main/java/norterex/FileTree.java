package norterex;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A tree of TreeNodes with a single selection, shown in an SWT control. */
public interface FileTree {

    void setRoot(@NotNull TreeNode root);

    @Nullable
    TreeNode getSelection();

    void select(@NotNull TreeNode node);

    /** Expanding a node shows its children. */
    void setExpanded(@NotNull TreeNode node, boolean expanded);

    void addSelectionChangeListener(@NotNull Runnable listener);

    @NotNull
    Control getControl();
}
