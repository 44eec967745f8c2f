package norterex;

import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/** Reads what a process writes to its standard output. */
public interface ProcessOutputHandler {

    /** Reads the stream (to its end or as far as needed); runs while the process runs. */
    void readStream(@NotNull InputStream in) throws IOException;

    /** The output has been read. */
    void done();
}
