package norterex;

import org.jetbrains.annotations.NotNull;

final class CommandFailedTask extends AbstractDialogTask {

	final ConfigException command;
	final boolean modal;
	final UiContext ui;
	
	CommandFailedTask(ConfigException command, boolean modal, UiContext ui) {
		this.command = command;
		this.modal = modal;
		this.ui = ui;
	}
	
	@NotNull
	@Override
	protected AbstractDialog createDialog() {
		// The modal flag is passed on as the dialog's wrapText argument.
		return CommandErrorDialogs.createErrorDialog(command, "Command Failed", modal, ui);
	}
	
}
