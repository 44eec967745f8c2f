/*
 * Stop entry of the endless operation, enabled only while that operation is running.
 */
package norterex;

final class DebugStopAction extends DebugAction {
    DebugStopAction(RepositoryState root, BranchView view) {
        super("Stop Endless Operation", view);
    }

    @Override
    protected boolean canApply() {
        return isRunning();
    }
}
