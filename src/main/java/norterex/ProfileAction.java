/*
 * A debug action titled "Start Tracing Refreshing" on the JDK logger norterex.model.
 */
package norterex;

final class ProfileAction extends DebugAction {
    ProfileAction(RepositoryState root, BranchView view) {
        super("Start Tracing Refreshing", java.util.logging.Logger.getLogger("norterex.model"));
    }
}
