/*
 * Gives TopoSort the parents array that ChangeCollector.addEntry stored in each node; it stays
 * null until addEntry runs.
 */
package norterex;

class ParentsProvider implements ParentsSource {

  final ChangeCollector owner;

  ParentsProvider(ChangeCollector owner) {
    this.owner = owner;
  }

  public CommitNode[] parentsOf(CommitNode node) {
    return node.parents;
  }

  @Override
  public Sortable[] getParents(Object node) {
    return parentsOf((CommitNode) node);
  }
}
