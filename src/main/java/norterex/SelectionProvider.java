package norterex;

/** Supplies the current selection to the perspective actions. */
public interface SelectionProvider {
}
