/*
 * Callback for objects that update themselves when a refresh is announced.
 */
package norterex;

public interface Refreshable {
  void refresh();
}
