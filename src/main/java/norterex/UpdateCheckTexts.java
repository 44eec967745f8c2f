package norterex;

/** Texts of the Check for Updates item. */
public final class UpdateCheckTexts {
    public static final String LABEL = "Check for Updates";
}
