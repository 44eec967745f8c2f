/*
 * Receives the output stream of a clean filter process and passes it to a StreamConsumer, leaving
 * the result in a slot that FilteredContentReader.consume reads after the process ends.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;

class ConsumeCallback implements ProcessOutputHandler {

    final Object[] results;
    final StreamConsumer consumer;
    final FilteredContentReader owner;

    ConsumeCallback(FilteredContentReader owner, Object[] results, StreamConsumer consumer) {
        this.owner = owner;
        this.results = results;
        this.consumer = consumer;
    }

    @Override
    public void done() {

    }

    @Override
    public void readStream(InputStream in) throws IOException {
        try {
            results[0] = consumer.consume(in);
        } catch (OperationCancelledException e) {
            // the result stays null, which the reader reports as cancellation
        } catch (ProcessException e) {
            // readStream may only throw IOException, so processing failures are wrapped to fit
            // that signature.
            throw new IOException(e);
        }
    }

}
