/*
 * Empty interface: it declares no methods and no constants.
 */
package norterex;

public interface GitContext {
}
