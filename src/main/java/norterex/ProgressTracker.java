/*
 * Declares no fields or methods, so its instances carry no state.
 */
package norterex;

public class ProgressTracker {
}
