/*
 * Sequencer calls onReady for each node whose waits are done, and stops releasing nodes when it
 * returns false.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Callback {

  boolean onReady(@NotNull OrderedNode node, @NotNull List items) throws ProcessException;
}
