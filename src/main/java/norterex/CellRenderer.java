package norterex;

import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;

/** Gives a table row its look (colours, font, images) after its texts are set. */
public interface CellRenderer {
    void render(@NotNull TableItem cell, @NotNull Object item);
}
