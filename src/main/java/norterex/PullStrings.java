/*
 * Holds the fixed English texts for pull. getLocalizedName localizes the title, and getName
 * returns it unchanged.
 */
package norterex;

public class PullStrings {
	public static String getLocalizedName() {
		return Messages.localize(getTitle());
	}

	public static String getName() {
		return getTitle();
	}

	public static String getDescription() {
		return "Fetch commits from a remote repository and (optionally) integrate them with possible local commits.";
	}

	public static String getTitle() {
		return "Pull";
	}

	public static String getFetchLabel() {
		return "Fetch From";
	}
}
