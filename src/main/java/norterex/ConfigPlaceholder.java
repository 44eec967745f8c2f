/*
 * Empty package-private class with no members or behavior.
 */
package norterex;

class ConfigPlaceholder {
}
