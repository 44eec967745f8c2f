/*
 * Feeds a PathSelectionPanel's set provider with the set held by an ObjectHolder, reading it again
 * on every computeSet call. autoRefresh goes to the superclass.
 */
package norterex;

import java.util.Set;

class CachedSetProvider extends SetProvider {
	final ObjectHolder objectSource;
	final PathSelectionPanel owner;

	CachedSetProvider(PathSelectionPanel owner, boolean autoRefresh, ObjectHolder objectSource) {
		this.owner = owner;
		this.objectSource = objectSource;
		super(autoRefresh);
	}

	@Override
	protected Set computeSet() {
		return (Set) this.objectSource.getObject();
	}
}
