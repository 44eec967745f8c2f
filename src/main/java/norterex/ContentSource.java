/*
 * Content that can report its byte size and feed a stream consumer.
 */
package norterex;

import java.io.IOException;

interface ContentSource {
  long size () throws IOException;
  Object consume (StreamConsumer consumer) throws IOException;
}
