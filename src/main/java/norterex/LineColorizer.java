package norterex;

import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Colors the lines of a diff pane from its line model. */
public interface LineColorizer {

    Color getBackground(int line, @NotNull LineModel model);

    /** The change color of the line, null when the line shows the background. */
    @Nullable
    Color getForeground(int line, @NotNull LineModel model, boolean selected, boolean gainFocus, boolean hasFocus);

    Color getDefaultBackground();

    /** The color of the left gutter mark at the line, null for none. */
    @Nullable
    Color getLeftForeground(int line, @NotNull LineModel model, boolean selected);

    @Nullable
    Color getRightForeground(int line, @NotNull LineModel model, boolean selected);

    Color getAddedBackground();

    Color getRemovedBackground();

    Color getChangedBackground();

    Color getConflictBackground();

    Color getSeparatorColor(boolean active);

    /** The RangeStyles of the line's inner-line changes. */
    @NotNull
    List getRangeStyles(int line, @NotNull LineModel model);

    void clearCache();

    boolean isCacheable();

    @Nullable
    String getTooltip(@NotNull StyledText text, int line, boolean isMouseMove);

    /** The LineChange of the block nearest to the line. */
    @NotNull
    Object getLineData(int line, @NotNull LineModel model);
}
