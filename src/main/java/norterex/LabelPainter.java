/*
 * Draws each ref name left to right inside a rounded frame centred on y, coloured by LabelModel
 * with the auxiliary colour for the ref equal to auxiliary, and returns the x after the last
 * label.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the branch and tag labels of a commit as framed names. */
public final class LabelPainter {
    @NotNull
    private final LabelModel model;

    public LabelPainter(@NotNull LabelModel model) {
        this.model = model;
    }

    public int paint(@NotNull GC gc, @NotNull List<BranchRef> refs, @Nullable BranchRef auxiliary, int x, int y, int maxX) {
        for (BranchRef ref : refs) {
            // Only the start is checked, so a label begun just before maxX can run past it.
            if (x >= maxX) {
                break;
            }
            final String text = ref.getName();
            final Point extent = gc.textExtent(text);
            final int height = extent.y + 2;
            final int top = y - height / 2;
            final Color color = new Color(model.getLabelColor(ref, ref.equals(auxiliary)));
            gc.setAntialias(SWT.ON);
            gc.setLineWidth(1);
            gc.setForeground(color);
            gc.drawRoundRectangle(x, top, extent.x + 6, height, 4, 4);
            gc.drawText(text, x + 3, top + 1, true);
            // A 40-pixel name gets a 46-pixel frame, and the next label starts 50 pixels on,
            // leaving a 4-pixel gap.
            x += extent.x + 10;
        }
        return x;
    }
}
