package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.MenuFiller;

/** An application action as menus, toolbars and action groups see it. */
public interface AppAction {
    @NotNull String getId();

    /** Text of menu items. */
    @Nullable String getTitle();

    /** Text under a toolbar icon; the title unless set. */
    @Nullable String getLabel();

    @Nullable String getTooltip();

    @Nullable Image getImage();

    boolean isEnabled();

    /** A toggle (check or radio) action. */
    boolean isSelectable();

    boolean isRadio();

    boolean isSelected();

    @Nullable MenuFiller getMenuFiller();

    void trigger();

    /** Tells the widgets showing the action to read its enabled state again. */
    void updateState();

    void addPropertyListener(@NotNull PropertyListener listener);

    void removePropertyListener(@NotNull PropertyListener listener);
}
