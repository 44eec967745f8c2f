package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.MenuFiller;
import com.miratra.toolbar.gui.MenuButton;
import com.miratra.toolbar.gui.ComponentHost;
import com.miratra.toolbar.gui.SettingsPanel;

import org.eclipse.swt.widgets.Shell;

/**
 * Connects the history model to the panel controls and tracks which root the model currently
 * holds.
 */
final class CommitMessageController {
	final CommitMessageHistory model;
	private ScanRepository root;
	MenuButton panel;
	HistoryCombo historyCombo;

	public CommitMessageController(final @NotNull RepositoryCache repositoryCache, final @NotNull Shell shell) {
		model = new CommitMessageHistory(repositoryCache);
		model.setListener(new MessageChangeListener(this, shell));
	}

	public SettingsPanel createComponent(
			final NodeModel commits,
			final @NotNull ProjectContext repository,
			final @NotNull ViewOptions options,
			final @NotNull ComponentHost host,
			final UiContext uiContext) {
		return new CommitMessagePanel(this, "message", "Commit Message", host, repository, uiContext, options, commits);
	}

	public CommitMessageHistory getModel() {
		return model;
	}

	/**
	 * The identity check skips repeated notifications for the same root. The model swaps state
	 * first. The combo is toggled only on a change between no root and some root, so it is enabled
	 * while a root is set.
	 */
	public void bindRoot(final RepositoryState rootModel) {
		rootModel.addListener(() -> {
			final ScanRepository node = rootModel.getRoot();
			if (node == root) {
				return;
			}

			model.onRootChanged(root, node);
			if ((root == null) != (node == null)) {
				// Needs historyCombo, which createRightControl creates.
				setHistoryEnabled(node != null);
			}

			root = node;
		});
	}

	private void setHistoryEnabled(final boolean enabled) {
		historyCombo.setEnabled(enabled);
	}

	/**
	 * Built each time the menu opens. An empty history shows "<no entry>". The clear entry is
	 * always added.
	 */
	final @NotNull MenuFiller createHistoryMenu() {
		return __ -> {
			final List messages = model.getHistory();
			if (messages.size() > 0) {
				for (final String message : (List<String>) messages) {
					__.addAction(new HistoryEntryAction(message, historyCombo, model));
				}
			} else {
				__.addLabel("<no entry>");
			}

			__.addSeparator();
			__.addAction(new ClearHistoryAction(model));
		};
	}
}
