/*
 * Paint listener that draws a one-pixel border around a header composite in the owner's border
 * color.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class BorderPainter implements Listener {
    final DiffHeaderPanel owner;

    BorderPainter(DiffHeaderPanel owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        event.gc.setForeground(this.owner.getColorScheme().getBorderColor());
        Point size = ((Control) event.widget).getSize();
        // Subtracting one keeps the far edges inside the widget: a 100 by 20 control is outlined
        // from 0,0 to 99,19.
        event.gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
    }
}
