package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Visits recorded commits, e.g. when HistoryCollector replays its history. */
@FunctionalInterface
public interface CommitVisitor {
    void visit(@NotNull CommitInfo commit, @Nullable String[][] paths) throws OperationCancelledException;
}
