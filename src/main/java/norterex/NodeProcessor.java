package norterex;

/** Called for every node of a status tree, parents before children. */
@FunctionalInterface
public interface NodeProcessor {
    void process(StatusNodeImpl node);
}
