/*
 * Gives access to the history model that a journal view shows.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface JournalView {

    @NotNull HistoryModel getModel();
}
