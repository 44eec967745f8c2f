/*
 * Immutable holder for one raw gitignore line, kept verbatim.
 */
package norterex;

final class IgnoreLine {
  private final String text;
  public IgnoreLine(String text) {
    this.text = text;
  }
  public String getText() {
    return this.text;
  }
}
