/*
 * Holds the fixed English texts for merging and for aborting a merge, rebase, cherry-pick or
 * revert. getLocalizedName is the only method that localizes. getName, getAbortName and
 * getAbortTitle forward to getTitle or getAbortLabel, so changing those two changes the forwarded
 * texts as well, while getMenuLabel and getActionLabel repeat "Merge" as literals.
 */
package norterex;

public class MergeStrings {
	public static String getLocalizedName() {
		return Messages.localize(getTitle());
	}

	public static String getName() {
		return getTitle();
	}

	public static String getDescription() {
		return "Merge changes from other branches.";
	}

	public static String getTitle() {
		return "Merge";
	}

	public static String getMenuLabel() {
		return "Merge";
	}

	public static String getFastForwardLabel() {
		return "Fast-Forward";
	}

	public static String getToWorkingTreeLabel() {
		return "Merge to Working Tree";
	}

	public static String getMergeCommitLabel() {
		return "Create Merge-Commit";
	}

	public static String getNotPushedWarning() {
		return "At least one of the selected commits has not been pushed yet, hence merge is only local and won't be translated to SVN (mergeinfo).";
	}

	public static String getActionLabel() {
		return "Merge";
	}

	public static String getSelectionHint() {
		return "Select the branch or commit to merge and how they should be merged into the Working Tree.";
	}

	/**
	 * Builds the question by concatenation. A source of "feature" gives "How to merge from
	 * feature?", and a null source gives "How to merge from null?".
	 */
	public static String getMergeQuestion(String source) {
		return "How to merge from " + source + "?";
	}

	public static String getAbortLabel() {
		return "Abort";
	}

	public static String getAbortName() {
		return getAbortLabel();
	}

	public static String getAbortDescription() {
		return "Abort the current merging or rebasing state.";
	}

	public static String getAbortTitle() {
		return getAbortLabel();
	}

	public static String getAbortRebaseLabel() {
		return "Abort Rebase";
	}

	public static String getAbortMergeLabel() {
		return "Abort Merge";
	}

	public static String getAbortCherryPickLabel() {
		return "Abort Cherry-Pick";
	}

	public static String getAbortRevertLabel() {
		return "Abort Revert";
	}
}
