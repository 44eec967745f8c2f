/*
 * Per-node working lists and index that TopoSort clears and refills on every sort.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SortState {

  @NotNull
  final List successors;
  @NotNull
  final List predecessors;
  int index;

  public SortState() {
    successors = new ArrayList();
    predecessors = new ArrayList();
  }
}
