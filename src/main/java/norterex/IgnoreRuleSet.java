package norterex;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The ignore rules of one working tree: the directories holding a .gitignore, each with its rule set chained to the sets of the directories above it, and at the top the rules of info/exclude and the global excludes file. */
public final class IgnoreRuleSet {
    static final String FILE_NAME = ".gitignore";

    private final File workTree;
    private final IgnoreRules base;
    private final boolean ignoreCase;
    private final Set<Path> directories = new LinkedHashSet<>();
    private final Map<Path, IgnoreRules> loaded = new HashMap<>();

    IgnoreRuleSet(@NotNull File workTree, @NotNull IgnoreRules base, boolean ignoreCase) {
        this.workTree = workTree;
        this.base = base;
        this.ignoreCase = ignoreCase;
    }

    void addDirectory(@NotNull Path directory) {
        directories.add(directory);
    }

    @NotNull
    File toFile(@NotNull Path directory) {
        return directory.isRoot() ? workTree : new File(workTree, directory.getNativePath());
    }

    @NotNull
    public List<Path> getPaths() {
        List<Path> paths = new ArrayList<>();
        paths.add(Path.ROOT);
        for (Path directory : directories) {
            if (!directory.isRoot()) {
                paths.add(directory);
            }
        }
        return paths;
    }

    @Nullable
    public IgnoreRules get(@NotNull Path directory) throws IOException {
        if (!directory.isRoot() && !directories.contains(directory)) {
            return null;
        }
        IgnoreRules rules = loaded.get(directory);
        if (rules == null) {
            Path parentDirectory = directory.getParent();
            IgnoreRules parent = parentDirectory == null ? base : getInnermost(parentDirectory);
            if (directories.contains(directory)) {
                rules = IgnoreRules.create(new File(toFile(directory), FILE_NAME), IgnoreSource.LOCAL, directory, parent, ignoreCase);
            }
            // No .gitignore (any more): the directory is covered by the sets above it.
            if (rules == null) {
                rules = parent;
            }
            loaded.put(directory, rules);
        }
        return rules;
    }

    /** The innermost rule set that applies to the given directory. */
    @NotNull
    public IgnoreRules getRules(@NotNull Path directory) {
        try {
            return getInnermost(directory);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @NotNull
    IgnoreRules getInnermost(@NotNull Path directory) throws IOException {
        for (Path path : NameUtil.getPathAndAncestors(directory)) {
            if (path.isRoot() || directories.contains(path)) {
                return Objects.requireNonNull(get(path));
            }
        }
        return Objects.requireNonNull(get(Path.ROOT));
    }
}
