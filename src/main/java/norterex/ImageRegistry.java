/*
 * Hands out one shared Icon for each id and size pair, created on first request under a key built
 * as "icon" + id + "." + pixels, so id 12 at a size of 16 pixels gives "icon12.16".
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Icon;

/** The icons of the program by number and size, one instance each. */
public final class ImageRegistry {
    private static final ImageRegistry INSTANCE = new ImageRegistry();

    private final Map<String, Icon> icons = new HashMap<>();

    private ImageRegistry() {
    }

    @NotNull
    public static ImageRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because the HashMap is not thread-safe; it also keeps two callers from creating
     * two Icons for one key.
     */
    @NotNull
    public synchronized Icon getIcon(int id, @NotNull IconSize size) {
        String name = "icon" + id + "." + size.getPixels();
        return icons.computeIfAbsent(name, key -> new Icon(key, null));
    }
}
