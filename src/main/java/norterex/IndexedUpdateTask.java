/*
 * Connects an index-based task to the accelerators dialog: applyIndices hands the dialog the
 * models, context and host held here. The SettingsSaveCallback it passes reads this task's
 * package-private treeModel and settingsStore fields when saving.
 */
package norterex;

import java.util.Set;

import com.miratra.common.gui.DialogHost;
import org.jetbrains.annotations.NotNull;

/**
 * Opens the accelerators dialog for the given indices. When the dialog saves, the edited shortcuts
 * (treeModel) are stored under "settings.accelerators".
 */
public final class IndexedUpdateTask extends IndexedTask {
    private final ActionGroup actionSet;
    final ActionTreeModel treeModel;
    private final RepositoryModel repository;
    final String acceleratorsValue;
    private final ActionContext context;
    private final ColumnModel columnModel;
    private final DialogHost dialogHost;
    final SettingsStore settingsStore;
    private final UI uiHandler;

    public IndexedUpdateTask(@NotNull final RepositoryModel repository, @NotNull final String acceleratorsValue, @NotNull final ActionTreeModel treeModel, @NotNull final ActionGroup actionSet, @NotNull final ActionContext context, @NotNull final ColumnModel columnModel, @NotNull final DialogHost dialogHost, @NotNull final SettingsStore settingsStore, @NotNull final UI uiHandler) {
        super(1);
        this.treeModel = treeModel;
        this.actionSet = actionSet;
        this.repository = repository;
        this.acceleratorsValue = acceleratorsValue;
        this.context = context;
        this.columnModel = columnModel;
        this.dialogHost = dialogHost;
        this.settingsStore = settingsStore;
        this.uiHandler = uiHandler;
    }

    @Override
    protected void applyIndices(final int[] indices) {
        // The group's contents are read at each call rather than at construction.
        final Set actions = this.actionSet.toSet();
        // Each show gets a new callback bound to this task.
        new AcceleratorsDialog(this.treeModel, this.repository, this.context, this.columnModel, actions, indices, this.dialogHost, this.uiHandler).show(new SettingsSaveCallback(this));
    }
}
