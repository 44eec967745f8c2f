package norterex;

import org.jetbrains.annotations.NotNull;

public interface Visitor2 extends NodeCreator {

  /**
   * parents keep their commit order, and returning false stops the traversal.
   */
  boolean visit(@NotNull Node2 node, boolean recurse, @NotNull Node2[] parents) throws ProcessException;
}
