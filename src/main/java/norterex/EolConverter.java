package norterex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ConfigConstants;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.CoreConfig;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Git's clean filter for line endings (core.autocrlf and the text attribute) and blob hashing: the id a work-tree file would get if it were added. */
public final class EolConverter {
    @NotNull
    private final Repository repository;
    @NotNull
    private final CoreConfig.AutoCRLF autoCrlf;

    public EolConverter(@NotNull Repository repository, @NotNull Config config) {
        this.repository = repository;
        CoreConfig.AutoCRLF value;
        try {
            value = config.getEnum(ConfigConstants.CONFIG_CORE_SECTION, null, ConfigConstants.CONFIG_KEY_AUTOCRLF, CoreConfig.AutoCRLF.FALSE);
        } catch (IllegalArgumentException e) {
            // An unknown value is treated like an unset one.
            value = CoreConfig.AutoCRLF.FALSE;
        }
        this.autoCrlf = value;
    }

    @NotNull
    public CoreConfig.AutoCRLF getAutoCrlf() {
        return autoCrlf;
    }

    /** The blob id of the content as it is; a read failure is a ProcessException. */
    @NotNull
    public ObjectId computeId(@NotNull ContentSource source, @NotNull Monitor monitor) {
        if (monitor.isCancelled()) {
            throw new OperationCancelledException();
        }
        try {
            long size = source.size();
            return (ObjectId) source.consume(in -> {
                try {
                    return new ObjectInserter.Formatter().idFor(Constants.OBJ_BLOB, size, in);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (IOException e) {
            throw new ProcessException(e);
        } catch (UncheckedIOException e) {
            throw new ProcessException(e.getCause());
        }
    }

    /** The blob id of a work-tree file after the clean filter; null when it can't be read. */
    @Nullable
    public ObjectId computeFileId(@NotNull WorkTreeContent content, @Nullable ObjectId indexId, @NotNull Monitor monitor, @Nullable Logger log) {
        ContentSource source = content.openReader(log, indexId);
        if (source == null) {
            return null;
        }
        ObjectId id = computeId(source, monitor);
        if (log != null) {
            log.trace(content + ": clean id " + id.name() + " (text=" + content.getTextAttribute() + ";autocrlf=" + autoCrlf + ")");
        }
        return id;
    }

    /** The content of a file as git would store it. */
    @NotNull
    byte[] clean(@NotNull byte[] bytes, @NotNull TextAttribute text, @Nullable ObjectId indexId) {
        if (text == TextAttribute.FALSE || !hasCrLf(bytes)) {
            return bytes;
        }
        if (text == TextAttribute.UNSET && autoCrlf == CoreConfig.AutoCRLF.FALSE) {
            return bytes;
        }
        if (text != TextAttribute.TRUE && (isBinary(bytes) || hasCrInBlob(indexId))) {
            return bytes;
        }
        return toLf(bytes);
    }

    /** CRLF pairs become LF; a lone CR stays. */
    @NotNull
    static byte[] toLf(@NotNull byte[] bytes) {
        byte[] result = new byte[bytes.length];
        int n = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == '\r' && i + 1 < bytes.length && bytes[i + 1] == '\n') {
                continue;
            }
            result[n++] = bytes[i];
        }
        return n == bytes.length ? result : Arrays.copyOf(result, n);
    }

    private static boolean hasCrLf(byte[] bytes) {
        for (int i = 0; i + 1 < bytes.length; i++) {
            if (bytes[i] == '\r' && bytes[i + 1] == '\n') {
                return true;
            }
        }
        return false;
    }

    /** Git's rule for automatic text detection: a NUL byte or a CR without LF means binary. */
    private static boolean isBinary(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0 || bytes[i] == '\r' && (i + 1 >= bytes.length || bytes[i + 1] != '\n')) {
                return true;
            }
        }
        return false;
    }

    private boolean hasCrInBlob(@Nullable ObjectId blobId) {
        if (blobId == null) {
            return false;
        }
        try {
            ObjectLoader loader = repository.open(blobId, Constants.OBJ_BLOB);
            if (loader.isLarge()) {
                return false;
            }
            for (byte b : loader.getCachedBytes()) {
                if (b == '\r') {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
