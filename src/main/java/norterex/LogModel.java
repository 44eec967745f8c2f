/*
 * Adds nothing to ProgressTracker; it is only a distinct type.
 */
package norterex;

public class LogModel extends ProgressTracker {
}
