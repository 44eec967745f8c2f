/*
 * Bridges a Sequencer callback to a ResultHandler: each ready node and its children become a
 * Result built by TreeBuilder, and the handler's answer decides whether sequencing continues.
 */
package norterex;

import java.util.List;

class ListenerAdapter implements Callback {

  final ResultHandler listener;
  final TreeBuilder owner;

  ListenerAdapter(TreeBuilder owner, ResultHandler listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public boolean onReady(OrderedNode node, List items) throws ProcessException {
    Result result = TreeBuilder.createResult(owner, node, items);
    return listener.handle(result);
  }

}
