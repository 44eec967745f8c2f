/*
 * A CompareHost that also exposes the PaneRenderer for its diff.
 */
package norterex;

public interface DiffPaneHost extends CompareHost {

    PaneRenderer getDiffPane();
}
