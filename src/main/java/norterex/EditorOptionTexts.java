package norterex;

/** Labels of the editor options. */
public final class EditorOptionTexts {

    public static String wordWrapLabel() { return "Word Wrap"; }

    public static String syntaxHighlightingLabel() { return "Syntax Highlighting"; }
}
