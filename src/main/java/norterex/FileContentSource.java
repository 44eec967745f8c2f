/*
 * Exposes one file on disk as a ContentSource: size reports the file's current length, and each
 * consume call opens a fresh stream for the consumer.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** A file's content as it is on disk. */
final class FileContentSource implements ContentSource {
    @NotNull
    private final File file;

    FileContentSource(@NotNull File file) {
        this.file = file;
    }

    @Override
    public long size() {
        return file.length();
    }

    @Override
    public Object consume(StreamConsumer consumer) throws IOException {
        // The stream closes when consume returns or throws, so the consumer must finish reading
        // inside its call.
        try (InputStream in = new FileInputStream(file)) {
            return consumer.consume(in);
        }
    }
}
