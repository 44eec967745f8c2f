/*
 * A debug action labelled for throwing a visible exception, with no thread monitor.
 */
package norterex;

final class ThrowExceptionAction extends DebugAction {
    ThrowExceptionAction() {
        super("Throw Visible Exception", null);
    }
}
