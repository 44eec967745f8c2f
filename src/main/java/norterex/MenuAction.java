package norterex;

import org.jetbrains.annotations.Nullable;

/** An action that only appears as a menu item: its label is its menu text, and perform() is its work. */
public abstract class MenuAction extends ToolbarAction {
    /** Sets the menu text (the title) and the toolbar text alike. */
    @Override
    public void setLabel(@Nullable String label) {
        setTitle(label);
        super.setLabel(label);
    }

    protected abstract void perform();

    @Override
    protected void execute() {
        perform();
    }
}
