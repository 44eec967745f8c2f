/*
 * Fixed tooltip texts for the two log actions: the whole repository or the selection.
 */
package norterex;

/** Tooltips of the log items. */
public final class LogTexts {

    public static String repositoryLogTooltip() { return "Show the log of the whole repository."; }

    public static String selectionLogTooltip() { return "Show the log of the selected files or directories."; }
}
