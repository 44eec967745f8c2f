/*
 * Cancellation query for long operations; NONE never reports cancellation.
 */
package norterex;

public interface CancellationCheck extends Monitor {

    boolean isCancelled();

    CancellationCheck NONE = new NeverCancelled();


}
