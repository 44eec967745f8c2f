/*
 * Holds two files as a fixed pair, first and second, both declared non-null.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class FilePair {
  public FilePair(File first, File second) {
    this.first = first;
    this.second = second;
  }

  @NotNull
  final File first;
  @NotNull
  final File second;
}
