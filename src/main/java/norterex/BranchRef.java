package norterex;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;

/** A ref by its full name: a local branch (refs/heads/…), a remote-tracking branch (refs/remotes/…), a tag (refs/tags/…) or another ref such as HEAD. */
public final class BranchRef {
    /** No branch at all. */
    public static final BranchRef NONE = new BranchRef("");

    @NotNull
    private final String fullName;

    private BranchRef(@NotNull String fullName) {
        this.fullName = fullName;
    }

    /** The ref of a full ref name, e.g. "refs/heads/main". */
    @NotNull
    public static BranchRef fromName(@NotNull String fullName) {
        return new BranchRef(fullName);
    }

    /** A full ref name, or else the short name of a local branch ("main" gives refs/heads/main). */
    @NotNull
    public static BranchRef parse(@NotNull String name) {
        if (name.startsWith(Constants.R_REFS) || name.equals(Constants.HEAD)) {
            return new BranchRef(name);
        }
        return new BranchRef(Constants.R_HEADS + name);
    }

    @NotNull
    public String getFullName() {
        return fullName;
    }

    @NotNull
    public String getShortName() {
        if (isLocal()) {
            return fullName.substring(Constants.R_HEADS.length());
        }
        if (fullName.startsWith(Constants.R_REMOTES)) {
            return fullName.substring(Constants.R_REMOTES.length());
        }
        if (isTag()) {
            return fullName.substring(Constants.R_TAGS.length());
        }
        return fullName;
    }

    /** Same as {@link #getShortName()}. */
    @NotNull
    public String getName() {
        return getShortName();
    }

    public boolean isLocal() {
        return fullName.startsWith(Constants.R_HEADS);
    }

    public boolean isLocalBranch() {
        return isLocal();
    }

    public boolean isRemote(boolean excludeHead) {
        if (!fullName.startsWith(Constants.R_REMOTES)) {
            return false;
        }
        return !excludeHead || !fullName.endsWith("/" + Constants.HEAD);
    }

    /** Same as {@link #isRemote(boolean)}. */
    public boolean isRemoteBranch(boolean excludeHead) {
        return isRemote(excludeHead);
    }

    public boolean isTag() {
        return fullName.startsWith(Constants.R_TAGS);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BranchRef other && fullName.equals(other.fullName);
    }

    @Override
    public int hashCode() {
        return fullName.hashCode();
    }

    @Override
    public String toString() {
        return fullName;
    }
}
