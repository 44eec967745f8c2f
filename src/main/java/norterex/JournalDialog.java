package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.GuiEvent;

/** An action that edits the commit selected in the journal through a dialog. */
public abstract class JournalDialog extends ToolbarAction {
    @NotNull
    protected final JournalState state;
    @NotNull
    protected final JournalView view;
    /** The journal whose selection the dialog edits. */
    @NotNull
    protected final CommitJournalPanel host;
    @Nullable
    private CommitMessageEditor editor;

    protected JournalDialog(@NotNull String title, @NotNull JournalState state, @NotNull JournalView view, @NotNull CommitJournalPanel host) {
        super(title);
        this.state = state;
        this.view = view;
        this.host = host;
        setEnabled(false);
        host.addSelectionListener(() -> {
            final JournalSelection selection = host.getCurrentSelection();
            setEnabled(editor != null && isEditable(selection));
            onEvent(new GuiEvent("selection", selection));
        });
    }

    /** Told about changes of the journal selection. */
    public abstract void onEvent(GuiEvent event);

    protected abstract boolean isEditable(@NotNull JournalSelection selection);

    protected abstract void saveChanges(@NotNull JournalSelection selection);

    protected void setEditor(@NotNull CommitMessageEditor editor) {
        this.editor = editor;
    }

    @Override
    protected void execute() {
        final JournalSelection selection = host.getCurrentSelection();
        if (isEditable(selection)) {
            openCommit(selection);
        }
    }

    /** Lets the editor show the commit and saves when the user changed it. */
    protected void openCommit(@NotNull JournalSelection selection) {
        if (editor != null && editor.open(selection)) {
            saveChanges(selection);
        }
    }
}
