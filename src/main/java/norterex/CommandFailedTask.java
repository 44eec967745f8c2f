/*
 * Dialog task that keeps a ConfigException and display options, and builds its dialog through
 * CommandErrorDialogs.createErrorDialog with the fixed "Command Failed" title.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CommandFailedTask extends AbstractDialogTask {

	final ConfigException exception;
	final boolean wrapText;
	final UiContext ui;
	
	CommandFailedTask(ConfigException exception, boolean wrapText, UiContext ui) {
		this.exception = exception;
		this.wrapText = wrapText;
		this.ui = ui;
	}
	
	@NotNull
	@Override
	protected AbstractDialog createDialog() {
		return CommandErrorDialogs.createErrorDialog(exception, "Command Failed", wrapText, ui);
	}
	
}
