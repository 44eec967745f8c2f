/*
 * Filters path completions for a PathSelectionPanel so that no suggestion repeats a part of a path
 * that is already excluded. getCompletions takes the list from the superclass and then removes
 * entries from that same list in place. toPathSet breaks the owner's excluded entries into the
 * parts that are compared.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class ExcludedPathFilter extends CompletionProvider {
	final PathSelectionPanel owner;

	public ExcludedPathFilter(PathSelectionPanel owner, CompletionSource parameters) {
		this.owner = owner;
		super(parameters);
	}

	// Drops completions that equal a segment of an already excluded path.
	@Override
	public List getCompletions(final String path) {
		final List completions = super.getCompletions(path);
		// When the owner has no excluded holder, or nothing was suggested, the superclass list is
		// returned without building the path set.
		if (this.owner.excludedEntries != null && completions.size() > 0) {
			final Set excluded = this.toPathSet((Set) this.owner.excludedEntries.getObject());
			final Iterator iterator = completions.iterator();
			while (iterator.hasNext()) {
				final Completion match = (Completion) iterator.next();
				if (excluded.contains(match.getText())) {
					iterator.remove();
				}
			}
			return completions;
		}
		return completions;
	}

	/**
	 * Splits each FileEntry's path with StringUtil.split on "/." and keeps only non-empty parts.
	 * Because the result is a HashSet, parts that occur in several paths collapse into one.
	 */
	private Set toPathSet(final Collection paths) {
		final Set result = new HashSet();
		final Iterator iterator = paths.iterator();
		while (iterator.hasNext()) {
			for (final String part : StringUtil.split(((FileEntry) iterator.next()).getPath().getPath(), "/.", false)) {
				if (part.length() > 0) {
					result.add(part);
				}
			}
		}
		return result;
	}
}
