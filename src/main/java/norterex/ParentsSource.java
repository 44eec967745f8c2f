/*
 * Gives TopoSort a node's parents; parents that are not in the sorted list are ignored.
 */
package norterex;

public interface ParentsSource {

  Sortable[] getParents(Object node);
}
