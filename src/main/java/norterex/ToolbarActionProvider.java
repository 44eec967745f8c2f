/*
 * Implemented by objects that expose a ToolbarAction through a single getter.
 */
package norterex;

public interface ToolbarActionProvider {

	public ToolbarAction getToolbarAction();

}
