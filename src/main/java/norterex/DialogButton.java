package norterex;

import org.jetbrains.annotations.NotNull;

/** A button of a dialog: pressing it closes the dialog with the id as result. */
public final class DialogButton {
    @NotNull
    private final BaseDialog dialog;
    @NotNull
    private final String label;
    private final int id;

    public DialogButton(@NotNull BaseDialog dialog, @NotNull String label, int id) {
        this.dialog = dialog;
        this.label = label;
        this.id = id;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    void pressed() {
        dialog.buttonPressed(id);
    }
}
