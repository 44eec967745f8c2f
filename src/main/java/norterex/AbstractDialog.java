package norterex;

import org.jetbrains.annotations.NotNull;

/** A dialog shown for its message only; its result is not needed. */
public abstract class AbstractDialog extends BaseDialog {

    protected AbstractDialog(int style, @NotNull UiContext uiContext) {
        super(style, uiContext);
    }

    public void show(@NotNull DialogParent parent) {
        open(parent);
    }
}
