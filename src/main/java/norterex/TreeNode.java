package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of a tree shown in a FileTree. */
public interface TreeNode {
    @Nullable
    TreeNode getParent();

    @NotNull
    List<? extends TreeNode> getChildren();

    @NotNull
    String getName();

    /** The revision whose tree holds the node; null for nodes outside a revision tree. */
    @Nullable
    Revision getOwner();
}
