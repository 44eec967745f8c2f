/*
 * Debug Command entry, with the given CommandExecutor as its target.
 */
package norterex;

final class DebugCommandAction extends DebugAction {
    DebugCommandAction(CommandExecutor executor) {
        super("Debug Command", executor);
    }
}
