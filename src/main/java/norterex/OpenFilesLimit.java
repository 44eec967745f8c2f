/*
 * Guards operations that open or compare many files at once, and stores that limit as a setting.
 * checkAndRun lowercases the action for the message texts and keeps the original text as the
 * button label. checkAndRunWithLabel then either refuses, runs the task directly, or asks for
 * confirmation and runs it through RunnableTask. load reads the limit, the editor list and the
 * directory command, while save writes back only the limit.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class OpenFilesLimit implements SettingsHolder {
	private final List editorList = new ArrayList();
	private DirectoryCommand directoryCommand;
	/**
	 * Defaults to 3 until setMaxFilesAtOnce or load changes it.
	 */
	private int maxFilesAtOnce = 3;

	public static SettingsHolder createSettingsHolder() {
		return new OpenFilesLimit();
	}

	private OpenFilesLimit() {
	}

	public static OpenFilesLimit create() {
		return new OpenFilesLimit();
	}

	public List getEditorList() {
		List list = this.editorList;
		if (list == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		} else {
			return list;
		}
	}

	public DirectoryCommand getDirectoryCommand() {
		return this.directoryCommand;
	}

	public int getMaxFilesAtOnce() {
		return this.maxFilesAtOnce;
	}

	public void setMaxFilesAtOnce(final int maxFilesAtOnce) {
		// Passes the value to Bounds.clamp with 1 and 99. 99 is the same hard limit that
		// checkAndRunWithLabel enforces.
		this.maxFilesAtOnce = Bounds.clamp(1, maxFilesAtOnce, 99);
	}

	public void checkAndRun(final int fileCount, final String title, final String action, final Runnable runnable, final UiContext uiContext) {
		this.checkAndRunWithLabel(fileCount, title, action.toLowerCase(), action, runnable, uiContext);
	}

	public void checkAndRunWithLabel(final int fileCount, final String title, final String action, final String buttonLabel, final Runnable runnable, final UiContext uiContext) {
		// With the default limit 3: 2 files run at once, 5 files show the confirmation, and 120
		// files show the error and run nothing. The 99 check comes first, so a count above 99
		// never reaches the confirmation.
		if (fileCount > 99) {
			MessageDialogs.showError(title, OpenFilesLimitStrings.getErrorText(99, action), OpenFilesLimitStrings.getLimitHint(), false, uiContext).open(DialogListener.DUMMY);
		} else if (fileCount <= this.maxFilesAtOnce) {
			runnable.run();
		} else {
			new ConfirmationDialog(title, OpenFilesLimitStrings.getConfirmPrompt(fileCount, action), OpenFilesLimitStrings.getWarningText(this.maxFilesAtOnce, action), buttonLabel, false, null, uiContext).show(new RunnableTask(this, runnable));
		}
	}

	@Override
	public void save(SettingsWriter writer) {
		if (writer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			writer.putInt("maximumNumberOfFilesToOpenAtOnce", this.maxFilesAtOnce);
		}
	}

	@Override
	public void load(SettingsReader reader) throws SettingsException {
		if (reader == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// Goes through setMaxFilesAtOnce so a loaded value is clamped like one set in code.
			// The current value is passed as the fallback for a missing key.
			this.setMaxFilesAtOnce(reader.getInt("maximumNumberOfFilesToOpenAtOnce", this.maxFilesAtOnce));
			reader.readList("editorList", this.editorList);
			this.directoryCommand = (DirectoryCommand) reader.readObject("directoryCommand", null);
		}
	}
}
