/*
 * Asks the user for a non-empty text and sends it to the feedback service under the given kind,
 * with system information appended. It then shows either the service's return value or the I/O
 * error.
 */
package norterex;

import java.io.IOException;

/** Asks for a message and sends it, as kind, to the feedback host. */
public class FeedbackAction extends HelpContentsAction {
    private final ApplicationServices.FeedbackService feedbackService;
    /**
     * The kind labels the input field and is sent as the message kind; the public constructor uses
     * "Feedback".
     */
    private final String kind;

    public FeedbackAction(ApplicationServices.FeedbackService feedbackService, UI ui) {
        this("Send Feedback", "Feedback", feedbackService, ui);
    }

    FeedbackAction(String title, String kind, ApplicationServices.FeedbackService feedbackService, UI ui) {
        super(title, null, ui);
        this.feedbackService = feedbackService;
        this.kind = kind;
    }

    @Override
    protected void execute() {
        String text = new TextInputDialog(getTitle(), "The system information is sent with it.", kind + ":", "", value -> value.isEmpty() ? "Enter the text." : null, ui).ask();
        // A null answer sends nothing.
        if (text != null) {
            try {
                // A blank line separates the user's text from the system information. The
                // service's return value is put into the message shown to the user.
                show("There is no connection to the host: the message is kept in " + feedbackService.send(kind, text + "\n\n" + AboutAction.getSystemInformation()));
            } catch (IOException e) {
                // A failed send shows the exception's text instead.
                show(e.toString());
            }
        }
    }
}
