/*
 * Largest of one or more ints; with no others, first is returned unchanged.
 */
package norterex;

/** Size arithmetic for layouts. */
public final class Dimensions {

    public static int max(int first, int... others) {
        int max = first;
        for (int value : others) {
            max = Math.max(max, value);
        }
        return max;
    }
}
