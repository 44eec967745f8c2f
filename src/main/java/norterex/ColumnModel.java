package norterex;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;

/** Titles and widths of a table's columns; the widths are kept between openings of the table. */
public final class ColumnModel {
    @NotNull
    private final String[] titles;
    @NotNull
    private final int[] widths;

    public ColumnModel(@NotNull String... titles) {
        this.titles = titles.clone();
        this.widths = new int[titles.length];
        Arrays.fill(widths, 200);
    }

    public int getCount() {
        return titles.length;
    }

    @NotNull
    public String getTitle(int column) {
        return titles[column];
    }

    public int getWidth(int column) {
        return widths[column];
    }

    public void setWidth(int column, int width) {
        widths[column] = width;
    }
}
