/*
 * Resolves a path string to a ResolvedPath, or to null, and can be reset.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PathResolver {

  @Nullable
  ResolvedPath resolve(@NotNull String path);

  void reset();
}
