package norterex;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Finishes the colors of a diff line: the pane's background and the change color laid over it. */
public interface LineStyle {

    /** The plain style: the base background under the change color as it is. */
    LineStyle PLAIN = new LineStyle() {
        @Override
        public Color getBackground(int line, @NotNull DiffColors colors) {
            return colors.getBaseBackground();
        }

        @Override
        public Color getForeground(int line, @Nullable Color changeColor, @NotNull DiffColors colors) {
            return changeColor;
        }
    };

    Color getBackground(int line, @NotNull DiffColors colors);

    /** The color of the line over the background, null to show the background. */
    @Nullable
    Color getForeground(int line, @Nullable Color changeColor, @NotNull DiffColors colors);
}
