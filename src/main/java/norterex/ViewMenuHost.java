/*
 * Marker interface that adds no members to ViewOwner.
 */
package norterex;

public interface ViewMenuHost extends ViewOwner {
}
