/*
 * Supplies the English name, Push To name and descriptions for push, plus localized names built
 * from them through Messages. Only the Push To name also gets an ellipsis.
 */
package norterex;

/** Texts of the push items. */
public class PushStrings {

    public static String getLocalizedName() { return Messages.localize(getName()); }

    public static String getName() { return "Push"; }

    public static String getDescription() { return "Push local commits to a remote repository."; }

    public static String getLocalizedPushToName() { return Messages.withEllipsis(Messages.localize(getPushToName())); }

    public static String getPushToName() { return "Push To"; }

    public static String getPushToDescription() { return "Push the current branch to a chosen remote branch."; }
}
