package norterex;

/** A node of the output tree: the root or a command session. */
public interface OutputItem {
}
