/*
 * Outcome of a matching ignore pattern; a negated pattern yields UNIGNORED, and callers use null
 * for no match.
 */
package norterex;

public enum IgnoreResult {
    IGNORED,
    UNIGNORED
}
