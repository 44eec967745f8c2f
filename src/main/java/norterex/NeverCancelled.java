/*
 * CancellationCheck whose isCancelled always returns false; CancellationCheck.NONE is its shared
 * instance.
 */
package norterex;

final class NeverCancelled implements CancellationCheck {
    @Override
    public boolean isCancelled() {
        return false;
    }
}
