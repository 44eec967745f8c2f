/*
 * Settings page for Gitflow with a Gitflow panel on its own settings model, a tree panel over the
 * services' tree model, and a footer link panel. A preferences listener refreshes the page content
 * from the event bus state whenever the watched key changes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class GitflowSettingsPage extends SettingsPage {
   public GitflowSettingsPage(@NotNull PageCategory category, @NotNull SettingsStore store, @NotNull GitflowOperation operation, @NotNull PageContext pageContext, @NotNull GitflowServices services, @NotNull GitflowContext gitflowContext) {
      super(null, category, store, pageContext, operation, services);
      GitflowSettingsModel model = new GitflowSettingsModel(operation, pageContext.getDisplay());
      this.addPage(PageCategory.GITFLOW, new GitflowSettingsPanel(pageContext, gitflowContext, model));
      this.addPage(Region.TREE, new TreePanel(services.getTreeModel(), pageContext.getDisplay()));
      this.addPage(
            Region.FOOTER,
            new LinkPanel(
                  Icons.WEB, "http://www.vendor.example/app/license.html", "Open Browser", pageContext.getDisplay()
            )
      );

      gitflowContext.getPreferences()
            .addListener("settings.preferences.textcomponents", changed -> {
               // Changes that arrive after the shell or composite is disposed are skipped rather
               // than updating disposed widgets.
               if (!pageContext.getShell().isDisposed() && !pageContext.getComposite().isDisposed()) {
                  this.getContent().update(services.getEventBus().getState());
               }
            });
   }
}
