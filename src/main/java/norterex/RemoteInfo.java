/*
 * Remote ref source: a named ref location plus an optional URL, branch and tag lists, a primary
 * flag and a title. It reports itself as non-local and returns itself from asRemote. Because
 * asLocal throws InvalidStateException, callers check isLocal first.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RemoteInfo extends RefSource implements NamedRef {
	
	private final RepositoryLocation url;
	private final List branches;
	private final List tags;
	private final boolean primary;
	private final String title;
	
	public RemoteInfo(@NotNull String name, @NotNull RepositoryLocation refLocation, RepositoryLocation url, @NotNull List branches, @NotNull List tags, boolean primary, String title) {
		super(name, refLocation);
		this.url = url;
		this.branches = branches;
		this.tags = tags;
		this.primary = primary;
		this.title = title;
	}
	
	@Override
	public boolean isLocal() {
		return false;
	}

	@Override
	public RemoteInfo asRemote() {
		return this;
	}

	@Override
	public LocalRefSource asLocal() {
		throw new InvalidStateException();
	}
	
	@NotNull
	@Override
	public String getRefName() {
		return getName();
	}
	
	public RepositoryLocation getUrl() {
		return url;
	}
	
	@NotNull
	public List getBranches() {
		// Read-only views over the lists given to the constructor, so later changes to those lists
		// still show through.
		return Collections.unmodifiableList(branches);
	}

	@NotNull
	public List getTags() {
		return Collections.unmodifiableList(tags);
	}
	
	/**
	 * Origin status depends on the name alone, independent of the primary flag.
	 */
	public boolean isOrigin() {
		return "origin".equals(getName());
	}

	public boolean isPrimary() {
		return primary;
	}

	String getTitle() {
		return title;
	}

}
