/*
 * Static labels and a tooltip for the fetch and remote menu items. Menu labels go through
 * Messages.withEllipsis, while the toolbar label is the bare word.
 */
package norterex;

/** Texts of the remote items. */
public final class RemoteTexts {

    public static String fetchLabel() { return Messages.withEllipsis("Fetch"); }

    public static String fetchToolbarLabel() { return "Fetch"; }

    public static String fetchTooltip() { return "Fetch commits from a remote repository without integrating them."; }

    public static String fetchMoreLabel() { return Messages.withEllipsis("Fetch More"); }

    public static String addRemoteLabel() { return Messages.withEllipsis("Add Remote"); }

    public static String editRemoteLabel() { return Messages.withEllipsis("Edit Remote"); }

    public static String removeRemoteLabel() { return Messages.withEllipsis("Remove Remote"); }

    public static String pruneRemotesLabel() { return Messages.withEllipsis("Prune Remotes"); }
}
