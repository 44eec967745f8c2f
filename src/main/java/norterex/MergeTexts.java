/*
 * Static texts for the merge actions of the main menu. Most forward to inherited MergeStrings
 * getters, while the fast-forward toolbar label and tooltip are fixed strings here.
 */
package norterex;

/** The main menu's names for the MergeStrings texts. */
public final class MergeTexts extends MergeStrings {

    public static String label() { return getLocalizedName(); }

    public static String toolbarLabel() { return getName(); }

    public static String tooltip() { return getDescription(); }

    public static String fastForwardLabel() { return getFastForwardLabel(); }

    public static String fastForwardToolbarLabel() { return "Fast-Forward"; }

    public static String fastForwardTooltip() { return "Move the current branch forward to the selected commit without a merge commit."; }
}
