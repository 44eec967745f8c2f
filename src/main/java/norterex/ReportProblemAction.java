/*
 * A feedback action titled Report Problem that passes "Problem" as the second argument to
 * FeedbackAction.
 */
package norterex;

public class ReportProblemAction extends FeedbackAction {
    public ReportProblemAction(ApplicationServices.FeedbackService feedbackService, Diagnostics diagnostics, UI ui) {
        super("Report Problem", "Problem", feedbackService, ui);
    }
}
