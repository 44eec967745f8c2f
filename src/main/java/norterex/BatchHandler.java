/*
 * Receives a ready node, its children and the history entries drained for it; returning false
 * stops sequencing.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface BatchHandler {

  boolean handle(@NotNull OrderedNode span, @NotNull List results, @NotNull List scheduled) throws ProcessException;
}
