/*
 * A debug action labelled for periodic thread dumps, bound to the given thread monitor.
 */
package norterex;

final class ThreadDumpAction extends DebugAction {
    ThreadDumpAction(ApplicationServices.ThreadMonitor monitor) {
        super("Create Periodical Thread Dumps", monitor);
    }
}
