/*
 * Panel for the commit message. On the left, a menu button opens the message history menu. On the
 * right, a HistoryCombo holds the message text. Both widgets are stored into the owner
 * controller's fields. That is how CommitMessageController and MessageChangeListener reach them,
 * so they are usable only after these builders have run.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ComboPanel;
import com.miratra.toolbar.gui.ComponentHost;
import com.miratra.toolbar.gui.MenuButton;
import com.miratra.toolbar.gui.SettingsPanel;

class CommitMessagePanel extends SettingsPanel {
	final ProjectContext repository;
	final UiContext uiContext;
	final ViewOptions options;
	final NodeModel fileNodes;
	final CommitMessageController owner;

	CommitMessagePanel(final CommitMessageController owner, final String panelId, final String title, final @NotNull ComponentHost host, final ProjectContext repository, final UiContext uiContext, final ViewOptions options, final NodeModel fileNodes) {
		this.owner = owner;
		this.repository = repository;
		this.uiContext = uiContext;
		this.options = options;
		this.fileNodes = fileNodes;
		super(panelId, title, host);
	}

	@Override
	protected @NotNull Control createLeftControl(final @NotNull Composite parent) {
		owner.historyButton = MenuButton.create(parent);
		owner.historyButton.setMenu(target -> {
			target.addMenu("Commit Message History", owner.createHistoryMenu());
		});
		return owner.historyButton.getControl();
	}

	@Override
	protected @NotNull Control createRightControl(final @NotNull Composite parent) {
		final ComboPanel panel = ComboPanel.create(parent);

		// The combo starts disabled. The controller's root listener enables it once a repository
		// root appears.
		owner.historyCombo = new HistoryCombo(null, false, 100, repository.getRepository(), uiContext, panel.getCombo());
		owner.historyCombo.setEnabled(false);
		owner.historyCombo.setOptions(options);

		// The supplier runs a newly created filter over the current file nodes and returns the ids
		// of the accepted ones. Using a HashSet merges duplicate ids.
		owner.historyCombo.setSupplier(() -> {
			final NodeFilter filter = FilterAction.createFilter();
			final List nodes = fileNodes.getNodes();
			final Set paths = new HashSet(nodes.size());

			for (final DetailedNode node : (List<DetailedNode>) nodes) {
				if (!filter.accepts(node.getFileStatus(), node.getSnapshot(), node.getLinkState())) {
					continue;
				}

				paths.add(node.getId());
			}

			return paths;
		});

		// Edits go to the model silently, so no history entry is made and the model's listener
		// does not set the same text back.
		owner.historyCombo.setChangeListener(value -> {
			owner.model.setMessageSilently(owner.historyCombo.getText());
		});

		return panel.getRoot();
	}

	/**
	 * The active keys are exactly one element, the combo's current value, which may be null.
	 */
	@Override
	protected Set getActiveKeys() {
		return Collections.singleton(owner.historyCombo.getValue());
	}
}
