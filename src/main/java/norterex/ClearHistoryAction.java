/*
 * Toolbar action that empties the shared commit message history; it starts disabled when that
 * history is already empty.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ClearHistoryAction extends ToolbarAction {
	private final CommitMessageHistory history;

	public ClearHistoryAction(final @NotNull CommitMessageHistory history) {
		this.history = history;
		setTitle("Clear History");
		setEnabled(!history.isHistoryEmpty());
	}

	@Override
	protected void execute() {
		history.clearHistory();
	}
}
