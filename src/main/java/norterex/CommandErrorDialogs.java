/*
 * Builds and shows "Command Failed" message dialogs for a ConfigException. showError runs a
 * CommandFailedTask, and showErrorAsync queues dialog creation with Colors.invokeLater. Both paths
 * end in createErrorDialog, which checks that it runs on the UI thread.
 */
package norterex;

import com.miratra.toolbar.gui.Colors;

public final class CommandErrorDialogs {
	
	private static final boolean markdownSupport = SystemProperties.getBoolean("ui.errorDialog.markdownSupport", true);
	
	public static void showError(ConfigException exception, boolean wrapText, UiContext context) {
		new CommandFailedTask(exception, wrapText, context).execute();
	}

	public static void showErrorAsync(ConfigException exception, boolean wrapText, UiContext context) {
		Colors.invokeLater(() -> {
			AbstractDialog dlg = CommandErrorDialogs.createErrorDialog(exception, "Command Failed", wrapText, context);
			dlg.show(DialogParent.DUMMY);
		});
	}

	public static AbstractDialog createErrorDialog(
			ConfigException exception,
			String title,
			boolean wrapText,
			UiContext context) {
		Colors.checkUiThread();
		String message;
		String details = exception.getMessage();
		String exceptionDetails = exception.getDetails();
		// With details present, the exception message becomes the headline (or a generic one if it
		// is null) and the details fill the detail area; otherwise the message moves to the detail
		// area under the generic headline.
		if (exceptionDetails != null) {
			message = details != null ? details : "Executing a command has failed.";
			details = exceptionDetails;
		} else {
			message = "Executing a command has failed.";
		}

		MessageDialog dlg = MessageDialog.create(title, message, details, wrapText, context);
		// Markdown is on when the exception marks itself as markdown, unless the property (on by
		// default) turns it off.
		if (markdownSupport && exception.isMarkdown())
			dlg.enableMarkdown(new MarkdownSettings(false, false, false), new MarkdownRenderer());
		return dlg;
	}
}
