/*
 * Immutable ref name whose equality, hash code and string form all come from the name alone.
 */
package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class RefName implements NamedRef {
	
	/**
	 * Compares any two NamedRef implementations by name text, so it tolerates null: two nulls
	 * match, while one null does not.
	 */
	public static boolean sameName(NamedRef refName1, NamedRef refName2) {
		if (refName1 == refName2)
			return true;
		if (refName1 == null || refName2 == null)
			return false;
		return Objects.equals(refName1.getRefName(), refName2.getRefName());
	}
	
	private final String name;
	
	public RefName(@NotNull String name) {
		this.name = name;
	}
	
	@NotNull
	@Override
	public String getRefName() {
		return name;
	}
	
	@Override
	public int hashCode() {
		return name.hashCode();
	}
	
	@Override
	public boolean equals(Object object) {
		// The exact class must match, so a subclass instance never equals a RefName, even though
		// sameName would match them.
		if (object == null || object.getClass() != getClass())
			return false;
		RefName refName = (RefName)object;
		return name.equals(refName.name);
	}
	
	@Override
	public String toString() {
		return name;
	}

}
