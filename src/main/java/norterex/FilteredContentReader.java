/*
 * Content source that runs a clean filter command over a working-tree file and exposes the
 * filter's output instead of the file's bytes. Both size and consume start the process anew
 * through runFilter. Each passes its own output handler, which writes its result into a
 * one-element array owned by the calling method, so a size followed by a read runs the filter
 * twice. Process failures surface as ProcessException carrying the filter's standard error.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lombok.SneakyThrows;

class FilteredContentReader implements ContentSource {

    final Logger log;
    final Path path;
    final File file;
    final List<String> commandTokens;
    final ContentFilterFactory owner;

    FilteredContentReader(ContentFilterFactory owner, Logger log, Path path, File file, List<String> commandTokens) {
        this.owner = owner;
        this.log = log;
        this.path = path;
        this.file = file;
        this.commandTokens = commandTokens;
    }

    @Override
    public long size() {
        final long[] length = {0};
        runFilter(new LengthCallback(this, length));
        if (log != null) {
            log.trace(path + ": createFilteredContentReader:computeLength: length=" + length[0]);
        }
        return length[0];
    }

    @Override
    @SneakyThrows
    public Object consume(StreamConsumer consumer) {
        final Object[] res = new Object[1];
        runFilter(new ConsumeCallback(this, res, consumer));
        // A null slot, whether from cancellation inside ConsumeCallback or from a consumer that
        // returned null, is reported as OperationCancelledException.
        if (res[0] == null) {
            if (log != null) {
                log.trace(path + ": createFilteredContentReader:read: res == null");
            }
            throw new OperationCancelledException();
        }
        return res[0];
    }

    @SneakyThrows
    private void runFilter(final ProcessOutputHandler callback) {
        final ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        // The file goes to the filter's standard input. A filter that fails (non-zero exit code)
        // is reported with its standard error; otherwise standard error is logged at trace level.
        try (final FileInputStream in = new FileInputStream(file)) {
            // Any exit code other than 0 counts as failure, and the message names the command
            // tokens.
            if (owner.executor.execute(commandTokens, owner.directory, callback, stderr, in, Options.NONE, ProcessEncoding.DEFAULT) != 0) {
                throw new ProcessException("Clean filter " + commandTokens + " failed.");
            }
        } catch (ProcessException e) {
            // Catches both the exit-code failure above and any ProcessException raised inside the
            // block, then rebuilds it with the captured standard error decoded as UTF-8.
            throw new ProcessException(e.getMessage(), new String(stderr.toByteArray(), StandardCharsets.UTF_8));
        }
        if (stderr.size() > 0) {
            ContentFilterFactory.LOG.trace(new String(stderr.toByteArray(), StandardCharsets.UTF_8));
        }
    }

}
