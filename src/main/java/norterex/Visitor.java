package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Callback pair driven by Node.accept: visit runs before a node's children, and postVisit runs
 * after them unless visit returned SKIP.
 */
public interface Visitor {
    VisitResult visit(@NotNull NodeVisit access);

    void postVisit(@NotNull NodeVisit access);
}
