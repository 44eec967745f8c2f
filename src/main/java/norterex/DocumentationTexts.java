package norterex;

/** Texts of the Documentation item. */
public final class DocumentationTexts {
    public static final String LABEL = "Documentation";
}
