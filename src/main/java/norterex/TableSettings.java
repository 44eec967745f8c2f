package norterex;

/** How an item table looks. */
public class TableSettings {
    boolean headerVisible;
    boolean linesVisible;
    boolean border = true;
}
