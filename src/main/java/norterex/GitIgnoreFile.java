/*
 * Holds a gitignore file in memory as an ordered list of raw lines and writes it back. load reads
 * the file as UTF-8 with one IgnoreLine per line, or starts with an empty list when the file does
 * not exist. add and removeDuplicates change that list in place, and save overwrites the file with
 * the current lines in order. Callers load first, then edit, then save; nothing reaches disk
 * before save.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class GitIgnoreFile {
  private final File file;
  /**
   * Raw lines in file order, blanks and comments included; it must be a mutable list because add,
   * clear and addAll change it.
   */
  private final List entries;
  public static GitIgnoreFile load(File file) throws IOException {
    // A missing file yields an empty list, and a later save creates the file.
    if (!file.exists())
      return new GitIgnoreFile(file, new ArrayList());
    List list = new ArrayList();
    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    // Remembers the exception from the read loop, so a failing close is attached to it as
    // suppressed instead of replacing it.
    Throwable primary = null;
    try {
      String line = reader.readLine();
      while (line != null) {
        list.add(new IgnoreLine(line));
        line = reader.readLine();
      }
    } catch (Throwable throwable) {
      primary = throwable;
      throw throwable;
    } finally {
      if (reader != null)
        if (primary != null)
          try { reader.close(); } catch (Throwable suppressed) { primary.addSuppressed(suppressed); }
        else
          reader.close();
    }
    return new GitIgnoreFile(file, list);
  }
  private GitIgnoreFile(File file, List entries) {
    this.file = file;
    this.entries = entries;
  }
  public void add(IgnorePattern pattern) {
    // The stored line is the text IgnorePattern.toLine produces, appended after every existing
    // line so it comes last.
    entries.add(new IgnoreLine(IgnorePattern.toLine(pattern)));
  }
  /**
   * Keeps the last line for each decoded text and drops earlier copies, since the last matching
   * pattern decides. Lines are compared after decoding, but the stored raw line is what gets kept.
   */
  public void removeDuplicates() {
    Set seen = new HashSet();
    List filtered = new ArrayList();
    for (IgnoreLine line : (List<IgnoreLine>) entries.reversed()) {
      String text = ValueEncoder.decode(line.getText());
      // blank lines and comments are always kept
      if ("".equals(text)) {
        filtered.add(line);
        continue;
      }
      if (text.startsWith("#")) {
        filtered.add(line);
        continue;
      }
      // Set.add returns false for text already seen, so earlier duplicates are dropped.
      if (seen.add(text))
        filtered.add(line);
    }
    entries.clear();
    entries.addAll(filtered.reversed());
  }
  public void save() throws FileNotFoundException {
    // The FileOutputStream truncates any existing file, so the whole content is rewritten from
    // entries.
    PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
    Throwable primary = null;
    try {
      for (IgnoreLine line : (List<IgnoreLine>) entries) {
        String text = line.getText();
        // println ends each line with the platform line separator; on Windows the text also goes
        // through LineEndings.convert before it is written.
        writer.println(Platform.isWindows() ? LineEndings.convert(text) : text);
      }
    } catch (Throwable throwable) {
      primary = throwable;
      throw throwable;
    } finally {
      if (writer != null)
        if (primary != null)
          try { writer.close(); } catch (Throwable suppressed) { primary.addSuppressed(suppressed); }
        else
          writer.close();
    }
  }
}
