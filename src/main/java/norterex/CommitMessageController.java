/*
 * Connects a CommitMessageHistory to the commit message panel and keeps it in step with the
 * repository root. The panel's control builders store their widgets into historyButton and
 * historyCombo. Root changes pass through bindRoot's listener into the model. createHistoryMenu
 * builds the entries of the history button's menu. The constructor hooks a MessageChangeListener
 * to the model, so model changes are written back into historyCombo.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.MenuFiller;
import com.miratra.toolbar.gui.MenuButton;
import com.miratra.toolbar.gui.ComponentHost;
import com.miratra.toolbar.gui.SettingsPanel;

import org.eclipse.swt.widgets.Shell;

final class CommitMessageController {
	final CommitMessageHistory model;
	private ScanRepository root;
	MenuButton historyButton;
	HistoryCombo historyCombo;

	public CommitMessageController(final @NotNull RepositoryCache repositoryCache, final @NotNull Shell shell) {
		model = new CommitMessageHistory(repositoryCache);
		model.setListener(new MessageChangeListener(this, shell));
	}

	public SettingsPanel createComponent(
			final NodeModel fileNodes,
			final @NotNull ProjectContext repository,
			final @NotNull ViewOptions options,
			final @NotNull ComponentHost host,
			final UiContext uiContext) {
		return new CommitMessagePanel(this, "message", "Commit Message", host, repository, uiContext, options, fileNodes);
	}

	public CommitMessageHistory getModel() {
		return model;
	}

	/**
	 * The listener ignores a call that reports the same root object. It hands old and new root to
	 * the model first, and only then stores newRoot, so onRootChanged still sees the previous
	 * root. The combo is toggled only when switching between no root and some root. A change from
	 * one repository to another leaves its enabled state alone.
	 */
	public void bindRoot(final RepositoryState rootModel) {
		rootModel.addListener(() -> {
			final ScanRepository newRoot = rootModel.getRoot();
			if (newRoot == root) {
				return;
			}

			model.onRootChanged(root, newRoot);
			if ((root == null) != (newRoot == null)) {
				setHistoryEnabled(newRoot != null);
			}

			root = newRoot;
		});
	}

	private void setHistoryEnabled(final boolean enabled) {
		historyCombo.setEnabled(enabled);
	}

	/**
	 * The filler takes a fresh history snapshot each time it runs. It adds one entry per message,
	 * newest first, or a placeholder label if the history is empty. The separator and Clear
	 * History are always appended.
	 */
	final @NotNull MenuFiller createHistoryMenu() {
		return menu -> {
			final List messages = model.getHistory();
			if (messages.size() > 0) {
				for (final String message : (List<String>) messages) {
					menu.addAction(new HistoryEntryAction(message, historyCombo, model));
				}
			} else {
				menu.addLabel("<no entry>");
			}

			menu.addSeparator();
			menu.addAction(new ClearHistoryAction(model));
		};
	}
}
