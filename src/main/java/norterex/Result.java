package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A commit of a simplified history with its nearest ancestors in it, first parent first. */
public final class Result {
    @NotNull
    private final OrderedNode commit;
    @NotNull
    private final List<OrderedNode> parents;

    public Result(@NotNull OrderedNode commit, @NotNull List<OrderedNode> parents) {
        this.commit = commit;
        this.parents = Collections.unmodifiableList(parents);
    }
}
