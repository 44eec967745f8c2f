package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Stream helpers for callbacks that may not throw IOException; failures become UncheckedIOException. */
public final class StreamUtil {

    public static long copy(InputStream in, OutputStream out) {
        try {
            return in.transferTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the stream to its end and returns how many bytes it had. */
    public static long countBytes(InputStream in) {
        try {
            long count = 0;
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                count += n;
            }
            return count;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
