/*
 * Base for code that fills a FileTree row for a node: subclasses set up the row's cell and supply
 * its icon, which may be null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Icon;
import com.miratra.toolbar.gui.TreeCell;

/** Fills in the rows of a FileTree. */
public abstract class TreeLabelProvider {
    public abstract void configureCell(@NotNull TreeNode node, @NotNull CellContext context, @NotNull TreeCell cell);

    @Nullable
    public abstract Icon getIcon(@NotNull TreeNode node, @NotNull CellContext context);
}
