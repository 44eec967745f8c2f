/*
 * Supplies the Synchronize item's menu label, toolbar label and tooltip. Only the menu label goes
 * through Messages.withEllipsis.
 */
package norterex;

/** Texts of the Synchronize item. */
public final class SynchronizeTexts {

    public static String label() { return Messages.withEllipsis("Synchronize"); }

    public static String toolbarLabel() { return "Sync"; }

    public static String tooltip() { return "Pull and push the current branch in one step."; }
}
