/*
 * Holds the fixed English texts for cherry-pick: names, labels, hints and a warning about commits
 * that are not yet pushed. Only getLocalizedName passes its text through Messages.localize.
 * getName returns getTitle unchanged, while getMenuLabel, getActionLabel and getShortLabel repeat
 * "Cherry-Pick" as literals, so changing getTitle leaves them as they are.
 */
package norterex;

public class CherryPickStrings {
	public static String getLocalizedName() {
		return Messages.localize(getTitle());
	}

	public static String getName() {
		return getTitle();
	}

	public static String getDescription() {
		return "Apply the changes of individual commits from other branches.";
	}

	public static String getTitle() {
		return "Cherry-Pick";
	}

	public static String getMenuLabel() {
		return "Cherry-Pick";
	}

	public static String getCommitLabel() {
		return "Cherry-Pick & Commit";
	}

	public static String getActionLabel() {
		return "Cherry-Pick";
	}

	public static String getSelectionHint() {
		return "Select the individual commits which you want to cherry-pick.";
	}

	public static String getParentHint() {
		return "Select the merge commit's parent to determine the branch for which the changes should be cherry-picked to the Working Tree.";
	}

	public static String getNotPushedWarning() {
		return "At least one of the selected commits has not been pushed yet, hence cherry-pick is only local and won't be translated to SVN (mergeinfo).";
	}

	public static String getShortLabel() {
		return "Cherry-Pick";
	}

	public static String getAppendShaLabel() {
		return "Append source SHA to commit message";
	}
}
