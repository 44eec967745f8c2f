package norterex;

import org.eclipse.jgit.attributes.Attributes;
import org.jetbrains.annotations.NotNull;

/** The "text" gitattribute of a path. */
public enum TextAttribute {
    /** text: always normalized. */
    TRUE,
    /** -text or binary: never converted. */
    FALSE,
    /** text=auto: normalized unless the content looks binary. */
    AUTO,
    /** Not specified: core.autocrlf decides. */
    UNSET;

    @NotNull
    public static TextAttribute of(@NotNull Attributes attributes) {
        if (attributes.isUnset("text")) {
            return FALSE;
        }
        if (attributes.isSet("text")) {
            return TRUE;
        }
        if ("auto".equals(attributes.getValue("text"))) {
            return AUTO;
        }
        // An eol attribute without text makes the path text, as in git.
        return attributes.getValue("eol") != null ? TRUE : UNSET;
    }
}
