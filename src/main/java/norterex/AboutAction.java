/*
 * Shows either a product line followed by system information, or the system information alone,
 * through the show inherited from HelpContentsAction. The text lists the running version, the Git
 * executor's name, the JGit, SWT and Java versions, the OS, the maximum heap in MB and the
 * directory of the settings file.
 */
package norterex;

import org.eclipse.swt.SWT;

/** About NorteRex, or (systemInformation) the System Information that problem reports carry. */
public class AboutAction extends HelpContentsAction {
    private final boolean systemInformation;

    public AboutAction(MainWindow window) {
        this(window, false);
    }

    public AboutAction(MainWindow window, boolean systemInformation) {
        super(systemInformation ? SystemInformationTexts.label() : AboutTexts.label(), null, window.getUiContext());
        this.systemInformation = systemInformation;
    }

    @Override
    protected void execute() {
        // The flag only decides the heading and the label; the details are the same in both cases.
        show((systemInformation ? "" : "NorteRex, a Git client\n\n") + getSystemInformation());
    }

    static String getVersion() {
        String version = NorteRex.class.getPackage().getImplementationVersion();
        // getImplementationVersion reads the jar manifest and returns null when no manifest entry
        // is present.
        return version != null ? version : "development build";
    }

    static String getSystemInformation() {
        // Dividing by 1048576 (1024 * 1024) turns bytes into MB; for example, 536870912 gives 512.
        return "Version: " + getVersion() + "\nGit: " + ProcessExecutor.getDefault().getDisplayName() + "\nJGit: "
                + org.eclipse.jgit.lib.Repository.class.getPackage().getImplementationVersion() + "\nSWT: " + SWT.getVersion() + "\nJava: "
                + System.getProperty("java.version") + "\nSystem: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\nMemory: "
                + Runtime.getRuntime().maxMemory() / 1048576 + " MB\nSettings: " + Preferences.getFile().getParent();
    }
}
