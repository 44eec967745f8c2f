/*
 * Finds an enum constant by name leniently: spaces are trimmed, hyphens match underscores and case
 * is ignored, so " work-tree" gives WORK_TREE. A null or unknown name gives null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class EnumParser {

    @Nullable
    public static <E extends Enum<E>> E parse(@Nullable String value, Class<E> type) {
        if (value == null) {
            return null;
        }
        String name = value.trim().replace('-', '_');
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        return null;
    }
}
