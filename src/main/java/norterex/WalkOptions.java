/*
 * Fixed settings for a status walk. The mode is always untrackedMissing, while recursion and link
 * following come from the constructor.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** How a status walk goes: into nested repositories (recurse) and through symbolic links. */
public final class WalkOptions implements ScanOptions {
    /**
     * Recurses into nested repositories and does not follow symbolic links.
     */
    public static final WalkOptions DEFAULT = new WalkOptions(true, false);

    private final boolean recurse;
    private final boolean followLinks;

    public WalkOptions(boolean recurse, boolean followLinks) {
        this.recurse = recurse;
        this.followLinks = followLinks;
    }

    @NotNull
    @Override
    public ScanMode getMode() {
        return ScanMode.untrackedMissing;
    }

    @Override
    public boolean shouldRecurse() {
        return recurse;
    }

    @Override
    public boolean shouldFollowLinks() {
        return followLinks;
    }
}
