/*
 * Callback that is handed a ToggleableState to act on.
 */
package norterex;

public interface StateConsumer {
    void accept(ToggleableState toggleableState);
}
