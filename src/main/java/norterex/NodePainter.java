package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the commit dots: filled once pushed, a ring while only local; HEAD gets a wider ring. */
public final class NodePainter {
    @Nullable
    private final RGB color;

    /** color: one colour for all dots; null draws each dot in the colour it is given. */
    public NodePainter(@Nullable RGB color) {
        this.color = color;
    }

    public void paint(@NotNull GC gc, int x, int y, int radius, @NotNull RGB nodeColor, boolean filled, boolean head) {
        final Color swtColor = new Color(color != null ? color : nodeColor);
        gc.setAntialias(SWT.ON);
        gc.setBackground(filled ? swtColor : gc.getDevice().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        gc.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
        gc.setForeground(swtColor);
        gc.setLineWidth(head ? 3 : 2);
        gc.drawOval(x - radius, y - radius, 2 * radius, 2 * radius);
    }
}
