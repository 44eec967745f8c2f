/*
 * Static int comparison that delegates to Integer.compare.
 */
package norterex;

public final class Numbers {

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }
}
