package norterex;

/** Texts of the Send Feedback item. */
public final class FeedbackTexts {
    private FeedbackTexts() {
    }

    public static String label() { return Messages.withEllipsis("Send Feedback"); }
}
