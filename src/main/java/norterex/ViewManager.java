/*
 * Marker interface with no members; the window's view context extends it.
 */
package norterex;

public interface ViewManager {
}
