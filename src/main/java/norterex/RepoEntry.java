/*
 * Entry metadata for a scanned repository, plus a helper that collects the keys of many entries
 * into one set.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RepoEntry extends EntryMetadata
{
	public static Set toRepoSet(Collection collection)
	{
		Set result = new HashSet();
		// The unchecked cast makes any element that is not a RepoEntry fail with
		// ClassCastException during iteration.
		for (RepoEntry entry : (Collection<RepoEntry>)collection)
			result.add(entry.getKey());
		return result;
	}

	public RepoEntry(@NotNull ScanRepository repositoryEntry, @NotNull Path target)
	{
		super(repositoryEntry, target);
	}
}
