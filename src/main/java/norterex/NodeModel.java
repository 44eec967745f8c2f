package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The file nodes the Files view currently lists, and the action that shows that view. */
public final class NodeModel implements SelectionProvider {
    @NotNull
    private final ToolbarAction nodeAction;
    private volatile List<DetailedNode> nodes = Collections.emptyList();

    public NodeModel(@NotNull ToolbarAction nodeAction) {
        this.nodeAction = nodeAction;
    }

    @NotNull
    public ToolbarAction getNodeAction() {
        return nodeAction;
    }

    /** Set by the Files view whenever its list changes. */
    public void setNodes(@NotNull List<? extends DetailedNode> nodes) {
        this.nodes = Collections.unmodifiableList(new ArrayList<>(nodes));
    }

    @NotNull
    public List<DetailedNode> getNodes() {
        return nodes;
    }
}
