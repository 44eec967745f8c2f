package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Paths as the user reads them. */
public final class PathFormatter {

    /** The absolute path, with the home directory shortened to "~", e.g. "~/work/project". */
    @NotNull
    public static String beautifyPath(@NotNull File file) {
        String path = file.getAbsolutePath();
        String home = System.getProperty("user.home");
        if (home != null && !home.isEmpty()) {
            if (path.equals(home)) {
                return "~";
            }
            if (path.startsWith(home + File.separator)) {
                return "~" + path.substring(home.length());
            }
        }
        return path;
    }
}
