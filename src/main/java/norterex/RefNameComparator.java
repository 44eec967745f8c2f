/*
 * Singleton raw Comparator that casts both arguments to NamedRef and orders them by name with
 * CompareUtil.compare, so arguments of any other type throw ClassCastException.
 */
package norterex;

import java.util.Comparator;

public class RefNameComparator implements Comparator {
	
	public static final RefNameComparator INSTANCE = new RefNameComparator();
	
	private RefNameComparator() {
	}

	public int compareNames(NamedRef r1, NamedRef r2) {
		return CompareUtil.compare(r1.getRefName(), r2.getRefName());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareNames((NamedRef)o1, (NamedRef)o2);
	}

}
