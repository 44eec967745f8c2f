package norterex;

/**
 * Repository Settings: the Preferences dialog on the selected repository's page.
 */
final class SettingsAction extends PreferencesAction {
    SettingsAction(RepositoryState root, BranchView view, Settings settings) {
        super(view.getWindow(), "Repository Settings", "Repository");
    }

    @Override
    protected boolean canApply() {
        return window.getRoot().getRepository() != null;
    }
}
