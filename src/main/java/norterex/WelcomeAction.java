/*
 * Help action that shows a welcome text naming the default process executor and explaining how to
 * open or clone a repository.
 */
package norterex;

public class WelcomeAction extends HelpContentsAction {
    public WelcomeAction(UI ui) {
        super("Welcome", null, ui);
    }

    @Override
    protected void execute() {
        show("Welcome to NorteRex. It works with " + ProcessExecutor.getDefault().getDisplayName()
                + ".\nOpen a repository with Repository > Open Repository, or clone one with Clone Repository.");
    }
}
