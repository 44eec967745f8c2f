/*
 * Supplies fixed column titles: subject, author, date and graph.
 */
package norterex;

public final class ColumnTitles {

    public static String subject() { return "Subject"; }

    public static String author() { return "Author"; }

    public static String date() { return "Date"; }

    public static String graph() { return "Graph"; }
}
