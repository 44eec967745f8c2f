/*
 * Adds nothing to FileManager; it is only a distinct type.
 */
package norterex;

public class LogSource extends FileManager {
}
