/*
 * View context that also supplies the main menu factory and the action menu builder.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface ModelSource extends  ViewContext {

	public @NotNull MainMenuFactory getMenuFactory();

	public @NotNull ActionMenuBuilder getMenuBuilder();

}
