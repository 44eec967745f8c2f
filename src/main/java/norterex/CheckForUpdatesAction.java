/*
 * Asks the update checker for anything newer than the running version and shows the answer in a
 * message.
 */
package norterex;

public class CheckForUpdatesAction extends HelpContentsAction {
    private final UpdateChecker updateChecker;
    private final boolean latestBuild;

    public CheckForUpdatesAction(UpdateChecker updateChecker, UpdateInstaller updateInstaller, UI ui) {
        this(UpdateCheckTexts.LABEL, updateChecker, ui, false);
    }

    CheckForUpdatesAction(String title, UpdateChecker updateChecker, UI ui, boolean latestBuild) {
        super(title, null, ui);
        this.updateChecker = updateChecker;
        this.latestBuild = latestBuild;
    }

    @Override
    protected void execute() {
        // A null answer means nothing newer was found; latestBuild selects both the checker's
        // query and the wording of the reply.
        String update = updateChecker.findUpdate(AboutAction.getVersion(), latestBuild);
        show(update != null ? "NorteRex " + update + " is available." : "You run the latest " + (latestBuild ? "build" : "version") + " of NorteRex.");
    }
}
