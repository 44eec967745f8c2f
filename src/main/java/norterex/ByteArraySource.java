/*
 * Serves an in-memory byte array as a ContentSource; the size is the array length and each consume
 * call gets a fresh stream from the first byte.
 */
package norterex;

import java.io.ByteArrayInputStream;

import org.jetbrains.annotations.NotNull;

final class ByteArraySource implements ContentSource {
  ByteArraySource(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public long size () {
    return bytes.length;
  }

  @Override
  public Object consume (StreamConsumer consumer) {
    return consumer.consume(new ByteArrayInputStream(bytes));
  }

  @NotNull
  final byte[] bytes;
}
