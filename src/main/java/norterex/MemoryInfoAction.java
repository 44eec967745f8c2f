/*
 * A debug action titled "Memory Info", passing null as its second argument.
 */
package norterex;

final class MemoryInfoAction extends DebugAction {
    MemoryInfoAction(Diagnostics diagnostics) {
        super("Memory Info", null);
    }
}
