package norterex;

import java.util.Arrays;

/** Counts values and sums them up; the values are kept in the order added. */
public final class SimilarityStats {
    public int count;
    public long total;
    private int[] values = new int[8];

    public void add(int value) {
        if (count == values.length) {
            values = Arrays.copyOf(values, count * 2);
        }
        values[count++] = value;
        total += value;
    }

    /** The value added at index, 0 when fewer were added. */
    public int get(int index) {
        return index < count ? values[index] : 0;
    }
}
