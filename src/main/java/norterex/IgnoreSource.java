/*
 * Origin of a set of ignore rules; load uses GLOBAL and EXCLUDE, and LOCAL marks its empty
 * fallback.
 */
package norterex;

public enum IgnoreSource {
    GLOBAL,
    EXCLUDE,
    LOCAL
}
