/*
 * Maps the rebase menu, toolbar and tooltip roles onto RebaseStrings texts. The menu label and the
 * interactive labels are localized through Messages, while the toolbar label, tooltip and
 * continue, abort and skip labels pass through unchanged. Only the interactive label gets an
 * ellipsis.
 */
package norterex;

/** The main menu's names for the RebaseStrings texts. */
public final class RebaseTexts {

    public static String label() { return Messages.localize(RebaseStrings.getRebaseTitle()); }

    public static String toolbarLabel() { return RebaseStrings.getRebaseName(); }

    public static String tooltip() { return RebaseStrings.getRebaseToHeadDescription(); }

    public static String continueLabel() { return RebaseStrings.getContinueTitle(); }

    public static String abortLabel() { return RebaseStrings.getAbortTitle(); }

    public static String skipLabel() { return RebaseStrings.getSkipTitle(); }

    public static String interactiveLabel() { return Messages.withEllipsis(Messages.localize(RebaseStrings.getInteractiveName())); }

    public static String continueInteractiveLabel() { return Messages.localize("Continue Interactive Rebase"); }

    public static String abortInteractiveLabel() { return Messages.localize("Abort Interactive Rebase"); }
}
