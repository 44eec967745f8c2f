/*
 * Describes one rename or copy found between two commits: the source path, a similarity score
 * asserted to lie in 0..100, and whether the change was a copy.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class RenameInfo {

  @NotNull private final Path path;
  private final int score;
  private final boolean copy;

  public RenameInfo(@NotNull Path path, int score, boolean copy) {

    Assert.isTrue(0 <= score && score <= 100);
    this.path = path;
    this.score = score;
    this.copy = copy;
  }

  @Override
  public String toString() {
    return path + " " + score + " (" + (copy ? "copy" : "rename") + ")";
  }

  public Path getPath() {
    return path;
  }

  public int getScore() {
    return score;
  }

  public boolean isCopy() {
    return copy;
  }
}
