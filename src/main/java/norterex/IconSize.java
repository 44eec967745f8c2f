/*
 * Icon sizes, each tied to its edge length in pixels.
 */
package norterex;

public enum IconSize {
    SMALL(16);

    private final int pixels;

    IconSize(int pixels) {
        this.pixels = pixels;
    }

    public int getPixels() {
        return pixels;
    }
}
