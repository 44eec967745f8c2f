/*
 * Sort modes: as given, by name, by name with numbers reversed, or by date.
 */
package norterex;

public enum SortOrder {
    AS_IS,
    BY_NAME,
    BY_NAME_NUMBERS_REVERSED,
    BY_DATE
}
