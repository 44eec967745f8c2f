package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ContextMenu;
import com.miratra.toolbar.gui.MenuBuilder;
import com.miratra.toolbar.gui.MenuFiller;

/** The drop-down menu of a view's toolbar: populateMenu lists its actions each time the menu opens. */
public abstract class ActionView implements MenuFiller {
    protected abstract void populateMenu(@NotNull MenuBuilder menu);

    @Override
    public void fillMenu(@NotNull ContextMenu menu) {
        populateMenu(new MenuBuilder() {
            @Override
            public void add(@NotNull ToolbarAction action) {
                menu.addAction(action);
            }
        });
    }
}
