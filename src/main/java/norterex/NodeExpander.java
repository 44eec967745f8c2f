package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The nodes that count as reached once the given node is reached. */
public interface NodeExpander {
    @NotNull
    Collection expand(@NotNull AbstractLogGraph.Node node);
}
