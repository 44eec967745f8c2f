/*
 * An interface with no members, so implementing it asks for no methods.
 */
package norterex;

public interface CommitOptions {
}
