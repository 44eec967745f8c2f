package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The state of the item an action works on: the selected file's node with its details, or nothing. */
public final class RepoState {
    public static final RepoState NONE = new RepoState(null, null);

    @Nullable
    private final DetailedNode detail;
    @Nullable
    private final TreeNode node;

    public RepoState(@Nullable DetailedNode detail, @Nullable TreeNode node) {
        this.detail = detail;
        this.node = node;
    }

    @Nullable
    public DetailedNode getDetail() {
        return detail;
    }

    @Nullable
    public TreeNode getNode() {
        return node;
    }

    /** Whether the file's status is one of the given ChangeTypes. */
    public boolean contains(@NotNull Set states) {
        return detail != null && states.contains(detail.getStatus());
    }
}
