/*
 * Checkable Debug Log entry that toggles FINEST logging of the norterex logger.
 */
package norterex;

final class DebugLogAction extends DebugAction {
    DebugLogAction() {
        super("Debug Log", java.util.logging.Logger.getLogger("norterex"));
    }
}
