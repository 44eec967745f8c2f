package norterex;

/** Receives the status-tree nodes a path lookup finds; exact is false when only the key (normalized name) matched. */
public interface NodeVisitor {
    void visit(StatusNodeImpl node, boolean exact);
}
