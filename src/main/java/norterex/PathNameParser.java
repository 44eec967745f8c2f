package norterex;

import org.eclipse.jgit.util.RawParseUtils;
import org.jetbrains.annotations.NotNull;

/** Decodes raw git paths (UTF-8 bytes, separated by separator) into the exact path and name and into the key path and name used to match names: Unicode-normalized (NFC) when that is on, else equal to the exact ones. */
public final class PathNameParser implements PathBuilder {
    private final char separator;
    private final boolean unicodeNormalized;
    private Path path = Path.ROOT;
    private Path keyPath = Path.ROOT;

    public PathNameParser(char separator, boolean unicodeNormalized) {
        this.separator = separator;
        this.unicodeNormalized = unicodeNormalized;
    }

    @Override
    public void setRawPath(@NotNull byte[] rawPath) {
        String decoded = RawParseUtils.decode(rawPath);
        if (separator != '/') {
            decoded = decoded.replace(separator, '/');
        }
        path = Path.of(decoded);
        keyPath = unicodeNormalized ? path.normalized() : path;
    }

    @NotNull
    @Override
    public Path getPath() {
        return path;
    }

    @NotNull
    @Override
    public Path getDirectoryPath() {
        return path;
    }

    @NotNull
    public String getName() {
        return path.getName();
    }

    /** The key path: the path with normalized names. */
    @NotNull
    public Path getKeyPath() {
        return keyPath;
    }

    @NotNull
    public String getKeyName() {
        return keyPath.getName();
    }
}
