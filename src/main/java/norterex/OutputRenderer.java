package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

/** Shows the cells of the output tree: error output in the error colour, the rest in the tree's own colour. */
public class OutputRenderer {
    public void render(@NotNull TreeItem cell, @NotNull String text, boolean error) {
        cell.setText(text);
        cell.setForeground(error ? cell.getDisplay().getSystemColor(SWT.COLOR_RED) : null);
    }
}
