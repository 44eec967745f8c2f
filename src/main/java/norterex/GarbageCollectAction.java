/*
 * Debug action labelled "Run GC", with a null second argument.
 */
package norterex;

final class GarbageCollectAction extends DebugAction {
    GarbageCollectAction() {
        super("Run GC", null);
    }
}
