/*
 * Gives the inherited StashStrings getters main-menu names: each label maps to a title, each
 * toolbar label to a label, and each tooltip to a description.
 */
package norterex;

/** The main menu's names for the StashStrings texts. */
public final class StashTexts extends StashStrings {

    public static String saveLabel() { return getSaveTitle(); }

    public static String saveToolbarLabel() { return getSaveLabel(); }

    public static String saveTooltip() { return getSaveDescription(); }

    /**
     * Saving a selection and renaming have no StashStrings counterpart, so they build their own
     * titles here through Messages.withEllipsis.
     */
    public static String saveSelectionLabel() { return Messages.withEllipsis("Save Stash of Selection"); }

    public static String applyLabel() { return getApplyTitle(); }

    public static String applyToolbarLabel() { return getApplyLabel(); }

    public static String applyTooltip() { return getApplyDescription(); }

    public static String renameLabel() { return Messages.withEllipsis("Rename Stash"); }

    public static String dropLabel() { return getDropTitle(); }

    public static String dropToolbarLabel() { return getDropLabel(); }

    public static String dropTooltip() { return getDropDescription(); }
}
