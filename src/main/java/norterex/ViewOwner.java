/*
 * Marker interface with no members; ViewMenuHost extends it.
 */
package norterex;

public interface ViewOwner {
}
