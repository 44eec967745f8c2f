/*
 * Options read by RepositoryScanner: untracked mode, whether the visitor gets the listener, and
 * link following.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ScanOptions
{
	@NotNull
	ScanMode getMode();

	boolean shouldRecurse();

	boolean shouldFollowLinks();
}
