/*
 * Holds the fixed English texts for revert. Only getLocalizedName localizes. getName returns
 * getTitle, while the menu, action and commit labels repeat their words as literals.
 */
package norterex;

public class RevertStrings {
	public static String getLocalizedName() {
		return Messages.localize(getTitle());
	}

	public static String getName() {
		return getTitle();
	}

	public static String getDescription() {
		return "Undo the changes of an existing commit by \"reverse\" merging it.";
	}

	public static String getTitle() {
		return "Revert";
	}

	public static String getMenuLabel() {
		return "Revert";
	}

	public static String getCommitLabel() {
		return "Revert & Commit";
	}

	public static String getActionLabel() {
		return "Revert";
	}

	public static String getSelectionHint() {
		return "Select the commit(s) whose changes you want to undo.";
	}

	public static String getParentHint() {
		return "Select the merge commit's parent to determine the branch for which the changes should be reverted to the Working Tree.";
	}
}
