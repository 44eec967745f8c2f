package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Applies an option toggled in another journal to this one: labels and colours are repainted, the other options rebuild the rows (the preference is already stored). */
final class SettingsUpdate implements Runnable {
    @NotNull
    private final CommitJournalPanel panel;
    @Nullable
    private final JournalSource source;
    @Nullable
    private final ToolbarAction item;

    SettingsUpdate(@NotNull CommitJournalPanel panel, @Nullable JournalSource source, @Nullable ToolbarAction item) {
        this.panel = panel;
        this.source = source;
        this.item = item;
    }

    @Override
    public void run() {
        if (source == panel || item == null) {
            return;
        }
        if (item instanceof ShowBranchLabelsAction) {
            ShowBranchLabelsAction.apply(panel, item.isSelected());
        }
        else if (item instanceof AuxiliaryColorAction) {
            AuxiliaryColorAction.apply(panel, item.isSelected());
        }
        else {
            panel.refresh();
        }
    }
}
