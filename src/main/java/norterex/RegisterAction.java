/*
 * Prompts for a license key and passes it to the registration service, then shows the service's
 * refusal message or Registered.
 */
package norterex;

public class RegisterAction extends HelpContentsAction {
    private final ApplicationServices.RegistrationService registrationService;

    public RegisterAction(ApplicationServices.LicenseManager licenseManager, ApplicationServices.RegistrationService registrationService,
            UI ui) {
        super("Enter License", null, ui);
        this.registrationService = registrationService;
    }

    @Override
    protected void execute() {
        String key = new TextInputDialog(getTitle(), "This copy is not registered.", "License key:", "", value -> value.isEmpty() ? "Enter the key." : null, ui).ask();
        if (key != null) {
            // A null result means success; any other string is the refusal shown to the user.
            String refusal = registrationService.register(key);
            show(refusal != null ? refusal : "Registered.");
        }
    }
}
