/*
 * Builds the English texts for OpenFilesLimit by concatenation, inserting action and the numbers
 * as given. For example, the lowercased action "open" with 5 files gives "Do you really want to
 * open 5 files at once?".
 */
package norterex;

public final class OpenFilesLimitStrings {
	public static String getOpenLabel() {
		return "Open";
	}

	public static String getConfirmPrompt(int count, String action) {
		return "Do you really want to " + action + " " + count + " files at once?";
	}

	public static String getWarningText(int limit, String action) {
		return "This warning occurs when you try to " + action + " more than " + limit + " files at once. You can change this limit in the Preferences.";
	}

	public static String getLimitLabel() {
		return "Don't open or compare more than";
	}

	public static String getUnitLabel() {
		return "files at once";
	}

	public static String getErrorText(int limit, String action) {
		return "Can't " + action + " more than " + limit + " files at once.";
	}

	public static String getLimitHint() {
		return "This limit is to avoid exhaustive memory usage.";
	}
}
