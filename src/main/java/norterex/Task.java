/*
 * A no-argument callback with no result, usable as a lambda.
 */
package norterex;

@FunctionalInterface
public interface Task {
    void run();
}
