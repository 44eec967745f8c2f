package norterex;

/** A view that shows the history of a repository. */
public interface HistoryView {
}
