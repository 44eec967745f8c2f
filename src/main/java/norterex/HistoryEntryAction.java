/*
 * Menu entry for one past message. Its title is the whitespace-collapsed, shortened text. Running
 * it makes the full message current through setMessage, which pushes the replaced message into
 * history, and then refreshes the combo.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class HistoryEntryAction extends ToolbarAction {
	private final HistoryCombo historyCombo;
	private final String message;
	private final CommitMessageHistory history;

	public HistoryEntryAction(final @NotNull String message, final @NotNull HistoryCombo historyCombo, final @NotNull CommitMessageHistory history) {
		this.message = message;
		this.historyCombo = historyCombo;
		this.history = history;
		setTitle(CommitMessageHistory.collapseWhitespace(message));
	}

	@Override
	protected void execute() {
		history.setMessage(message);
		historyCombo.refresh();
	}
}
