/*
 * Help action labelled "Show License" that opens the license page instead of the help contents.
 */
package norterex;

public class LicenseInfoAction extends HelpContentsAction {
    public LicenseInfoAction(UI ui) {
        super(LicenseTexts.showLabel(), null, ui);
    }

    @Override
    protected void execute() {
        open("http://www.vendor.example/app/license.html");
    }
}
