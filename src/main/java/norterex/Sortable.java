/*
 * Implemented by nodes that TopoSort can order through their SortState.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface Sortable {

  @NotNull
  SortState getState();
}
