/*
 * Revision contract of the scan tree: a linked flag and a non-null repository entry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ScanNode extends Revision {
    boolean isLinked();

    @NotNull
    RepoEntry getRepoEntry();
}
