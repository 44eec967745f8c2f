/*
 * Debug action labelled "Log File Monitor Events", given the norterex.status logger.
 */
package norterex;

final class LegacyNoteAction extends DebugAction {
    LegacyNoteAction() {
        super("Log File Monitor Events", java.util.logging.Logger.getLogger("norterex.status"));
    }
}
