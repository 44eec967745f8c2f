package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the lines of the graph. */
public final class EdgePainter {
    @Nullable
    private final RGB color;

    /** color: one colour for all lines; null draws each line in the colour it is given. */
    public EdgePainter(@Nullable RGB color) {
        this.color = color;
    }

    public void paint(@NotNull GC gc, int x1, int y1, int x2, int y2, @NotNull RGB lineColor) {
        final Color swtColor = new Color(color != null ? color : lineColor);
        gc.setAntialias(SWT.ON);
        gc.setLineWidth(2);
        gc.setForeground(swtColor);
        gc.drawLine(x1, y1, x2, y2);
    }
}
