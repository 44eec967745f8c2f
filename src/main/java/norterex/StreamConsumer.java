/*
 * Callback that reads an input stream and returns any result object.
 */
package norterex;

import java.io.InputStream;

public interface StreamConsumer {
  Object consume(InputStream in);
}
