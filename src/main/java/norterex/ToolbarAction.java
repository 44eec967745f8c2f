package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.MenuFiller;

/** Base of all actions: title, label, tooltip, image, enabled and toggle state, an optional drop-down menu, and property-change notification for the widgets that show it. */
public abstract class ToolbarAction implements AppAction {
    public static final String ENABLED = "Enabled";
    public static final String SELECTED = "Selected";
    public static final String ICON = "icon";
    /** The label shown as icon text changed. */
    public static final String ICON_TEXT = "IconText";

    private final List<PropertyListener> listeners = new CopyOnWriteArrayList<>();
    private final String id;
    private String title;
    private String label;
    private String tooltip;
    private Image image;
    private boolean enabled = true;
    private boolean toggle;
    private boolean radio;
    private boolean selected;
    private MenuFiller menuFiller;

    protected ToolbarAction() {
        this(null);
    }

    /** The text is the title and, unless it is null, also the id. */
    protected ToolbarAction(@Nullable String title) {
        this.id = title != null ? title : getClass().getName();
        this.title = title;
    }

    @Override
    public @NotNull String getId() {
        return id;
    }

    @Override
    public @Nullable String getTitle() {
        return title;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        if (label == null) {
            firePropertyChange(ICON_TEXT);
        }
    }

    @Override
    public @Nullable String getLabel() {
        return label != null ? label : title;
    }

    public void setLabel(@Nullable String label) {
        this.label = label;
        firePropertyChange(ICON_TEXT);
    }

    @Override
    public @Nullable String getTooltip() {
        return tooltip != null ? tooltip : title;
    }

    public void setTooltip(@Nullable String tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public @Nullable Image getImage() {
        return image;
    }

    public void setImage(@Nullable Image image) {
        this.image = image;
        firePropertyChange(ICON);
    }

    /** Enabled when set so and {@link #canApply()} holds. */
    @Override
    public boolean isEnabled() {
        return enabled && canApply();
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        firePropertyChange(ENABLED);
    }

    /** Whether the action is offered at all in the current state. */
    protected boolean isAvailable() {
        return true;
    }

    /** Whether the action can run now; by default when it is available. */
    protected boolean canApply() {
        return isAvailable();
    }

    @Override
    public void updateState() {
        firePropertyChange(ENABLED);
    }

    @Override
    public boolean isSelectable() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    /** Same as {@link #setToggle(boolean)}. */
    public void setCheckable(boolean checkable) {
        setToggle(checkable);
    }

    @Override
    public boolean isRadio() {
        return radio;
    }

    /** A radio action is a toggle that only a click on itself selects; its group deselects it. */
    public void setRadio(boolean radio) {
        this.radio = radio;
        if (radio) {
            toggle = true;
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        firePropertyChange(SELECTED);
    }

    /** Same as {@link #isSelected()}. */
    public boolean isChecked() {
        return isSelected();
    }

    /** Same as {@link #setSelected(boolean)}. */
    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    @Override
    public @Nullable MenuFiller getMenuFiller() {
        return menuFiller;
    }

    /** A drop-down menu for the action's toolbar button. */
    public void setMenuFiller(@Nullable MenuFiller menuFiller) {
        this.menuFiller = menuFiller;
    }

    @Override
    public final void trigger() {
        if (!isEnabled()) {
            return;
        }
        if (toggle) {
            setSelected(radio || !selected);
        }
        execute();
    }

    /** The action's work. */
    protected void execute() {
        run();
    }

    /** The action's work for subclasses that override this instead of {@link #execute()}. */
    protected void run() {
    }

    @Override
    public void addPropertyListener(@NotNull PropertyListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePropertyListener(@NotNull PropertyListener listener) {
        listeners.remove(listener);
    }

    /** Listeners may remove themselves while being told. */
    protected void firePropertyChange(@NotNull String property) {
        for (PropertyListener listener : listeners) {
            listener.propertyChanged(property);
        }
    }
}
