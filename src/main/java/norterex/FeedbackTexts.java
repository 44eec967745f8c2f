package norterex;

/** Texts of the Send Feedback item. */
public final class FeedbackTexts {

    public static String label() { return Messages.withEllipsis("Send Feedback"); }
}
