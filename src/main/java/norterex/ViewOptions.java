package norterex;

/** How the commit message box looks and helps: monospace text and file path proposals. */
public final class ViewOptions {
    private final boolean monospace;
    private final boolean pathProposals;

    /** From the preferences commit.message.monospace (off) and commit.message.pathProposals (on). */
    public ViewOptions() {
        this(Preferences.getBoolean("commit.message.monospace", false), Preferences.getBoolean("commit.message.pathProposals", true));
    }

    public ViewOptions(boolean monospace, boolean pathProposals) {
        this.monospace = monospace;
        this.pathProposals = pathProposals;
    }

    public boolean isMonospace() {
        return monospace;
    }

    /** Whether the drop-down offers the paths of the shown files for insertion. */
    public boolean isPathProposals() {
        return pathProposals;
    }
}
