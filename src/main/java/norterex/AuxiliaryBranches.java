/*
 * Keeps in Preferences, under keys built from the repository id, the auxiliary branch chosen for
 * each local branch. It also keeps a most-recent-first list of up to MAX_RECENT chosen branches,
 * stored as one newline-separated string. getCandidates puts that list first, then main, master
 * and develop as local branches and then as origin branches.
 */
package norterex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The auxiliary branch the journal shows next to each local branch of a repository, and the branches offered first in its menu. */
public final class AuxiliaryBranches {
    /** Offered while the user has chosen none, where they exist. */
    private static final String[] DEFAULT_CANDIDATES = {"main", "master", "develop"};
    /**
     * The most names the recent list keeps; set trims the list to this count.
     */
    private static final int MAX_RECENT = 10;

    @NotNull
    private final Repository repository;

    public AuxiliaryBranches(@NotNull Repository repository) {
        this.repository = repository;
    }

    @Nullable
    public BranchRef get(@NotNull BranchRef localTip) {
        // With no stored choice, the result is null.
        final String name = Preferences.getString(choiceKey(localTip));
        return name != null ? BranchRef.fromName(name) : null;
    }

    /** A null branch removes the choice. */
    public void set(@NotNull BranchRef localTip, @Nullable BranchRef branch) {
        Preferences.setString(choiceKey(localTip), branch != null ? branch.getFullName() : null);
        if (branch != null) {
            // The new choice goes in first, and the set drops its older copy, so a branch chosen
            // again moves to the front; e.g. recent [b, a] and choosing a gives [a, b].
            final Set<String> recent = new LinkedHashSet<>();
            recent.add(branch.getFullName());
            recent.addAll(getRecentNames());
            // Keeps the first MAX_RECENT names; e.g. 11 names shrink to the 10 newest.
            final List<String> kept = new ArrayList<>(recent).subList(0, Math.min(MAX_RECENT, recent.size()));
            // Newline-joined, the same way getRecentNames splits the string.
            Preferences.setString(recentKey(), String.join("\n", kept));
        }
    }

    /** Recently chosen branches, then the usual integration branches, local before remote. */
    @NotNull
    public Iterable<BranchRef> getCandidates() {
        // The LinkedHashSet keeps the insertion order and drops refs equal to earlier ones, so a
        // default that was already chosen recently appears once, at its recent place.
        final Set<BranchRef> candidates = new LinkedHashSet<>();
        for (String name : getRecentNames()) {
            candidates.add(BranchRef.fromName(name));
        }
        for (String name : DEFAULT_CANDIDATES) {
            candidates.add(BranchRef.fromName("refs/heads/" + name));
        }
        for (String name : DEFAULT_CANDIDATES) {
            candidates.add(BranchRef.fromName("refs/remotes/origin/" + name));
        }
        return candidates;
    }

    @NotNull
    private List<String> getRecentNames() {
        final List<String> names = new ArrayList<>();
        final String recent = Preferences.getString(recentKey());
        if (recent != null) {
            for (String name : recent.split("\n")) {
                // Empty pieces are skipped, e.g. the single empty piece that splitting an empty
                // stored string gives.
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    @NotNull
    private String choiceKey(@NotNull BranchRef localTip) {
        // BranchRef.NONE gets an empty suffix, so its key ends with the dot; a branch gives
        // "journal.auxiliaryBranch.<id>.<full name>".
        return "journal.auxiliaryBranch." + repository.getId() + "." + (localTip.equals(BranchRef.NONE) ? "" : localTip.getFullName());
    }

    @NotNull
    private String recentKey() {
        // The recent list has its own key per repository, with the prefix
        // "journal.auxiliaryBranch.recent.".
        return "journal.auxiliaryBranch.recent." + repository.getId();
    }
}
