/*
 * Holds the texts for rebase actions. The title methods used for menu items pass their English
 * text through Messages.localize, while names and descriptions are plain literals. getRebaseName
 * and getRebaseTitle return the same word. getModifySplitTitle localizes the text of
 * getModifySplitName, so the two always change together.
 */
package norterex;

public final class RebaseStrings {
	public static String getRebaseName() {
		return "Rebase";
	}

	public static String getRebaseToHeadTitle() {
		return Messages.localize("Rebase to HEAD");
	}

	public static String getRebaseHeadToTitle() {
		return Messages.localize("Rebase HEAD To");
	}

	/**
	 * ActionMenuBuilder uses this as the toolbar description of its Rebase HEAD To item.
	 */
	public static String getRebaseToHeadDescription() {
		return "Apply the HEAD commits to the selected commit.";
	}

	public static String getRebaseTitle() {
		return "Rebase";
	}

	public static String getContinueTitle() {
		return Messages.localize("Continue");
	}

	public static String getContinueDescription() {
		return "Restart the rebase operation after having resolved a merge conflict.";
	}

	public static String getSkipTitle() {
		return Messages.localize("Skip");
	}

	public static String getSkipDescription() {
		return "Restart the rebase operation by skipping the current patch.";
	}

	public static String getAbortTitle() {
		return Messages.localize("Abort");
	}

	public static String getAbortDescription() {
		return "Restore the original branch and abort the rebase operation.";
	}

	public static String getInteractiveFromTitle() {
		return Messages.localize("Rebase Interactive From");
	}

	public static String getInteractiveName() {
		String name = "Rebase Interactive";
		if (name == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		} else {
			return name;
		}
	}

	public static String getModifySplitTitle() {
		return Messages.localize(getModifySplitName());
	}

	public static String getModifySplitName() {
		String name = "Modify or Split Commit";
		if (name == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		} else {
			return name;
		}
	}
}
