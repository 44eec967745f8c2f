/*
 * A toolbar menu that, when it is filled, rejects a null builder and adds the blame primary action
 * from the shared MainActions; the view context, owner and handler go to ToolbarMenu.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * This toolbar menu always holds exactly one entry, blame's primary action.
 */
class MenuPopulator extends ToolbarMenu {
   final MainActions actions;

   @Override
   protected void populateMenu(@NotNull com.miratra.toolbar.gui.MenuBuilder menu) {
      if (menu == null) {
         throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
      }
      menu.add(actions.blamePrimaryAction);
   }

   MenuPopulator(MainActions actions, ViewContext context, ViewOwner owner, ActionHandler handler) {
      super(context, owner, handler);
      this.actions = actions;
   }
}
