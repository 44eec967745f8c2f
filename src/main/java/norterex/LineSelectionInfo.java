package norterex;

import org.jetbrains.annotations.Nullable;

/** The selected block of a diff, shared by its panes: each pane draws the lines of the selected block (on its side) in the active color. */
public final class LineSelectionInfo {
    private ChangeRange selected;

    @Nullable
    public ChangeRange getSelected() {
        return selected;
    }

    public void setSelected(@Nullable ChangeRange range) {
        this.selected = range;
    }

    /** Whether the range, on either side, is the selected block. */
    public boolean isSelected(@Nullable ChangeRange range) {
        return range != null && selected != null && (range == selected || range == selected.getCounterpart());
    }
}
