/*
 * Reads the journal's graph options from the preferences on each call; straight first-parent
 * chains are on unless set otherwise.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Graph layout preferences of the journal. */
public final class GraphSettings {

    public record Options(boolean straightChains) {
    }

    @NotNull
    public Options getGraphOptions() {
        return new Options(Preferences.getBoolean("journal.graph.straightFirstParentChains", true));
    }
}
