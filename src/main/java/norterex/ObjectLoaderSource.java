/*
 * Serves a JGit object's content as a ContentSource, opening a new loader stream for each call and
 * closing it afterwards.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectLoader;
import org.eclipse.jgit.lib.ObjectStream;
import org.jetbrains.annotations.NotNull;

class ObjectLoaderSource implements ContentSource {
  ObjectLoaderSource(IndexChangeDetector owner, ObjectLoader loader) {
    this.owner = owner;
    this.loader = loader;
  }

  @Override
  public long size () throws IOException {
    try (ObjectStream stream = loader.openStream()) {
      // The size comes from reading a fresh stream through countBytes, so each call reads the
      // object again.
      return StreamUtil.countBytes(stream);
    }
  }

  @Override
  public Object consume (StreamConsumer consumer) throws IOException {
    try (ObjectStream stream = loader.openStream()) {
      return consumer.consume(stream);
    }
  }

  @SuppressWarnings("unused")
  @NotNull
  final IndexChangeDetector owner;
  @NotNull
  final ObjectLoader loader;
}
