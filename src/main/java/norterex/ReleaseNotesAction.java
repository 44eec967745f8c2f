/*
 * Opens the address the release notes service gives for the version AboutAction reports, using the
 * help action's open.
 */
package norterex;

public class ReleaseNotesAction extends HelpContentsAction {
    private final ApplicationServices.ReleaseNotes releaseNotes;

    public ReleaseNotesAction(ApplicationServices.ReleaseNotes releaseNotes, UI ui) {
        super("Release Notes", null, ui);
        this.releaseNotes = releaseNotes;
    }

    @Override
    protected void execute() {
        open(releaseNotes.getAddress(AboutAction.getVersion()));
    }
}
