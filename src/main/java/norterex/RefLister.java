/*
 * Lists refs from a JGit repository as entries. Tags, local branches and remote branches come from
 * one shared pass in collectRefs, stashes come from the stash reflog, and other refs are found by
 * namespace prefix. collectRefs reads include and exclude regexes from the repository config. It
 * skips filtered names, refs that do not resolve to a commit, and HEAD, then appends each
 * remaining ref to whichever requested list fits it. The static single-kind methods pass one list
 * and convert the result with RefEntry.toEntries. listAllRefs passes all three lists and
 * concatenates them as locals, tags, then remotes.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import lombok.SneakyThrows;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.ReflogEntry;
import org.eclipse.jgit.lib.ReflogReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;

public class RefLister extends RepoCommand {
    /**
     * Read once when the class loads, from the "branch.otherRefs" preference with "notes" as the
     * default. The value is split on ";" and blank pieces are dropped, so "notes;;review" gives
     * [notes, review].
     */
    private static final List<String> otherRefNamespaces = splitList(Preferences.getString("branch.otherRefs", "notes"));

    public static List<RefEntry> listLocalBranches(JGitRepository repo) {
        List<RefEntry> entries = new ArrayList<>();
        collectRefs(null, entries, null, repo.getRepository());
        return RefEntry.toEntries(entries);
    }

    public static List<RefEntry> listRemoteBranches(JGitRepository repo) {
        List<RefEntry> entries = new ArrayList<>();
        collectRefs(null, null, entries, repo.getRepository());
        return RefEntry.toEntries(entries);
    }

    public static List<RefEntry> listTags(JGitRepository repo) {
        List<RefEntry> entries = new ArrayList<>();
        collectRefs(entries, null, null, repo.getRepository());
        return RefEntry.toEntries(entries);
    }

    @SneakyThrows
    public static void collectRefs(List<RefEntry> tags, List<RefEntry> localBranches, List<RefEntry> remoteBranches, @NotNull Repository repository) {
        Pattern remoteBranchExcludePattern;
        Pattern remoteBranchIncludePattern;
        Pattern tagExcludePattern;
        Pattern tagIncludePattern;
        try {
            StoredConfig config = repository.getConfig();
            // Patterns come from the norterex.refLimit config section. Unset or invalid entries
            // become null and filter nothing.
            remoteBranchExcludePattern = compilePattern(config.getString("norterex", "refLimit", "remoteBranchExcludeRegEx"));
            remoteBranchIncludePattern = compilePattern(config.getString("norterex", "refLimit", "remoteBranchIncludeRegEx"));
            tagExcludePattern = compilePattern(config.getString("norterex", "refLimit", "tagExcludeRegEx"));
            tagIncludePattern = compilePattern(config.getString("norterex", "refLimit", "tagIncludeRegEx"));
        } catch (IllegalArgumentException e) {
            // A config read that throws IllegalArgumentException surfaces as ProcessException
            // before any ref is read.
            throw new ProcessException(e);
        }
        Map allRefs = repository.getAllRefs();
        // Keyed by BranchRef through its equals and hashCode, so one branch is added at most once
        // across the local and remote lists.
        Map added = new HashMap();
        try (RevWalk walk = new RevWalk(repository);) {
            for (Object value : allRefs.values()) {
                Ref ref = (Ref) value;
                LOG.debug("Processing " + ref);
                String name = ref.getName();
                BranchRef branchRef = BranchRef.fromName(name);
                String refName = branchRef.getName();
                // && binds tighter than ||, so tag patterns apply only when tags are requested and
                // remote patterns only when remotes are requested. Local branches are never
                // filtered.
                if (tags != null && branchRef.isTag() && isExcluded(refName, tagIncludePattern, tagExcludePattern) || remoteBranches != null && branchRef.isRemote(false) && isExcluded(refName, remoteBranchIncludePattern, remoteBranchExcludePattern)) {
                    LOG.debug(" ... excluded by regex.");
                    continue;
                }
                // Refs that do not resolve to a commit are skipped without a log line, unlike in
                // listRefsUnder.
                CommitRef commitRef = JGitRepository.toCommitRef(repository, walk, ref);
                if (commitRef == null) {
                    continue;
                }
                // The HEAD test comes after resolution, so HEAD is resolved and then dropped.
                if ("HEAD".equals(name)) {
                    LOG.debug(" ... is HEAD, ignored.");
                    continue;
                }
                if (tags != null && branchRef.isTag()) {
                    LOG.debug(" ... added as tag.");
                    tags.add(new RefEntry(commitRef, branchRef));
                    // The continue means a tag is never also considered as a local or remote
                    // branch.
                    continue;
                }
                // There is no continue after a local add, so the remote test below still runs.
                // Because added now holds this BranchRef, the same ref is not added again as a
                // remote.
                if (localBranches != null && branchRef.isLocalBranch() && added.get(branchRef) == null) {
                    RefEntry entry = new RefEntry(commitRef, branchRef);
                    LOG.debug(" ... added as local branch.");
                    localBranches.add(entry);
                    added.put(branchRef, entry);
                }
                if (remoteBranches == null || !branchRef.isRemote(true) || added.get(branchRef) != null) continue;
                RefEntry entry = new RefEntry(commitRef, branchRef);
                LOG.debug(" ... added as remote branch.");
                remoteBranches.add(entry);
                added.put(branchRef, entry);
            }
        }
    }

    @SneakyThrows
    @NotNull
    public static List<StashEntry> listStashes(@NotNull JGitRepository repo) {
        List<StashEntry> entries;
        try {
            ReflogReader reflogReader = repo.getRepository().getReflogReader("refs/stash");
            if (reflogReader == null) {
                return Collections.emptyList();
            }
            entries = new ArrayList<StashEntry>();
            int i = -1;
            for (ReflogEntry entry : reflogReader.getReverseEntries()) {
                ObjectId newId = entry.getNewId();
                // A zero new id ends the listing, so no entry after it is read.
                if (newId.equals(ObjectId.zeroId())) break;
                // The counter moves before the presence check, so skipped stashes keep their slot.
                // For example, if the second commit is missing, the results are stash@{0} and
                // stash@{2}.
                ++i;
                CommitRef commit = CommitIds.fromObjectId(newId);
                if (!repo.hasCommit(commit)) {
                    LOG.warn("Stash commit '" + commit + "' not present in repository.");
                    continue;
                }
                CommitInfo info = repo.getCommitInfo(commit);
                entries.add(new StashEntry("stash@{" + i + "}", entry.getComment(), info));
            }
        } catch (IOException e) {
            throw new ProcessException(e);
        }
        return entries;
    }

    public static List<String> splitList(String input) {
        List<String> list = new ArrayList<>();
        for (String str : ValueEncoder.split(input, ";", false)) {
            if (ValueEncoder.isBlank(str)) continue;
            list.add(str);
        }
        return list;
    }

    public RefLister(@NotNull JGitRepository repo) {
        super(repo);
    }

    public List<RefEntry> listAllRefs() {
        // The three lists are filled in one collectRefs pass and then joined in the order locals,
        // tags, remotes.
        List<RefEntry> locals = new ArrayList<>();
        List<RefEntry> tags = new ArrayList<>();
        List<RefEntry> remotes = new ArrayList<>();
        collectRefs(tags, locals, remotes, getRepo().getRepository());
        List<RefEntry> all = new ArrayList<>();
        all.addAll(locals);
        all.addAll(tags);
        all.addAll(remotes);
        return all;
    }

    public List<RefEntry> listOtherRefs() {
        List<RefEntry> all = new ArrayList<>();
        // The three fixed namespaces come first, then the configured ones. A configured namespace
        // that repeats a fixed one makes its refs appear twice.
        all.addAll(listRefsUnder("meta"));
        all.addAll(listRefsUnder("svn-attic"));
        all.addAll(listRefsUnder("remote-tags"));
        for (String namespace : otherRefNamespaces) {
            all.addAll(listRefsUnder(namespace));
        }
        return all;
    }

    public List<RefEntry> listRefsUnder(String prefix) {
        Repository repository = getRepo().getRepository();
        Map allRefs = repository.getAllRefs();
        // A trailing slash is added only when missing, so both "notes" and "notes/" become
        // "refs/notes/".
        String refPrefix = "refs/" + prefix + (prefix.endsWith("/") ? "" : "/");
        List<RefEntry> refs = new ArrayList<>();
        try (RevWalk walk = new RevWalk(repository);) {
            for (Object value : allRefs.values()) {
                Ref ref = (Ref) value;
                LOG.debug("Processing " + ref);
                // Resolution runs before the prefix test, so every ref in the repository is
                // resolved, and an unresolvable ref is warned about even when it lies outside the
                // prefix.
                CommitRef commitRef = JGitRepository.toCommitRef(repository, walk, ref);
                if (commitRef == null) {
                    LOG.warn("Ref '" + ref + "' has no commit ID.");
                    continue;
                }
                String name = ref.getName();
                BranchRef branchRef = BranchRef.fromName(name);
                if (!name.startsWith(refPrefix)) continue;
                refs.add(new RefEntry(commitRef, branchRef));
            }
        }
        return refs;
    }

    // A configured include pattern excludes every name it does not match
    private static boolean isExcluded(String s, Pattern includePattern, Pattern excludePattern) {
        // Matching is on the whole string, and an include match wins over an exclude match. With
        // include "release/.*", "release/1" is kept and "feature/x" is excluded. With only exclude
        // "tmp.*", "tmp1" is excluded and "main" is kept.
        if (includePattern != null && includePattern.matcher(s).matches()) {
            return false;
        }
        if (excludePattern != null && excludePattern.matcher(s).matches()) {
            return true;
        }
        return includePattern != null;
    }

    private static Pattern compilePattern(String pattern) {
        if (pattern == null) {
            return null;
        }
        try {
            return Pattern.compile(pattern);
        } catch (PatternSyntaxException e) {
            // A bad regex is logged as a warning with its syntax message before it is turned into
            // null.
            LOG.warn(e.getMessage(), e);
            return null;
        }
    }
}
