/*
 * Reads the wrapped source in full on first use, converts CRLF to LF and caches the result; size
 * and consume both serve that cached array.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import org.jetbrains.annotations.NotNull;

/** The content of another source with every CRLF turned into LF, so contents that differ only in line endings compare equal. */
final class CanonicalSource implements ContentSource {
    @NotNull
    private final ContentSource source;
    /**
     * Null until the first successful read; a failed read leaves it null, so the next call reads
     * again.
     */
    private byte[] converted;

    CanonicalSource(@NotNull ContentSource source) {
        this.source = source;
    }

    @Override
    public long size() throws IOException {
        return getBytes().length;
    }

    @Override
    public Object consume(StreamConsumer consumer) throws IOException {
        return consumer.consume(new ByteArrayInputStream(getBytes()));
    }

    private byte[] getBytes() throws IOException {
        if (converted == null) {
            try {
                byte[] bytes = (byte[]) source.consume(CanonicalSource::readAll);
                converted = EolConverter.toLf(bytes);
            } catch (UncheckedIOException e) {
                // readAll wraps read failures in UncheckedIOException, and here they are unwrapped
                // back into the IOException the callers declare.
                throw e.getCause();
            }
        }
        return converted;
    }

    static byte[] readAll(InputStream in) {
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
