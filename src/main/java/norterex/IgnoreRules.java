/*
 * Ignore rules are read from pattern files and linked into a chain through parent references, and
 * each level can be limited to a root directory. load builds the base chain with the exclude
 * file's rules above the global excludes. loadForRepository extends that chain by scanning a
 * directory through IgnoreRulesScanner. isIgnored asks the innermost rules first and falls back to
 * parents only when a level has no matching pattern. Within one file the last matching pattern
 * decides, and a negated pattern can un-ignore a path.
 */
package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public class IgnoreRules {

    private static final Logger LOG = LogFactory.getLogger("norterex.status.ignore");

    private final Path root;
    private final IgnoreRules parent;
    private final IgnoreSource source;
    private final File file;
    private final boolean ignoreCase;
    private final List<IgnorePattern> patterns;

    /**
     * Either file may be missing or null. The global rules become the parent of the exclude rules,
     * so the exclude file is consulted first. With neither file present the result is an empty
     * LOCAL rule set with no root or parent, never null.
     */
    @NotNull
    public static IgnoreRules load(File excludeFile, File globalExcludesFile, boolean ignoreCase) {
        LOG.debug("Initialize local file " + excludeFile + " and " + globalExcludesFile);
        IgnoreRules rules = null;

        if (globalExcludesFile != null && globalExcludesFile.isFile()) {
            rules = create(globalExcludesFile, IgnoreSource.GLOBAL, null, null, ignoreCase);
            // The logged count covers only the level just created, not the whole chain.
            LOG.debug("  ... " + (rules != null ? rules.getPatternCount() : 0) + " patterns loaded.");
        }
        else {
            LOG.debug(" ... file " + globalExcludesFile + " does not exist.");
        }

        if (excludeFile != null && excludeFile.isFile()) {
            rules = create(excludeFile, IgnoreSource.EXCLUDE, null, rules, ignoreCase);
            LOG.debug("  ... " + (rules != null ? rules.getPatternCount() : 0) + " patterns loaded.");
        }
        else {
            LOG.debug(" ... file " + excludeFile + " does not exist.");
        }

        if (rules != null) {
            return rules;
        }

        return new IgnoreRules(null, Collections.emptyList(), null, IgnoreSource.LOCAL, null, ignoreCase);
    }

    @NotNull
    public static IgnoreRules loadForRepository(@NotNull File gitInfoDir, File excludeFile, File globalExcludes, boolean ignoreCase) {
        final IgnoreRules rules = load(
                excludeFile,
                globalExcludes,
                ignoreCase);
        // Passes the exclude chain to the scan as its base and returns the scan's rules for
        // Path.ROOT.
        return IgnoreRulesScanner.scan(gitInfoDir.toPath(), rules, ignoreCase).getRules(Path.ROOT);
    }

    /**
     * Returns whether the path or one of its parent directories is ignored by the given rules or their parents.
     */
    public static boolean isIgnored(Path path, boolean isDirectory, IgnoreRules rules) {
        for (Path ancestor : NameUtil.getPathAndAncestors(path)) {
            // An empty ancestor is skipped, because match never decides on an empty relative path.
            if (ancestor.isEmpty()) {
                continue;
            }

            final boolean isCurrent = ancestor.equals(path);
            IgnoreRules currentRules = rules;
            while (currentRules != null) {
                // Ancestors are always matched as directories, and the path itself only when
                // isDirectory is set; for a/b.txt the ancestor a is checked with isDir true and
                // a/b.txt with false.
                final IgnoreResult result = currentRules.match(ancestor, !isCurrent || isDirectory, null);
                if (result == null) {
                    // No pattern at this level matched, so the parent level gets its turn;
                    // reaching the end of the chain leaves this ancestor undecided.
                    currentRules = currentRules.parent;
                    continue;
                }
                else if (result == IgnoreResult.IGNORED) {
                    // an ignored parent directory ignores the whole path
                    return true;
                }
                else {
                    // UNIGNORED ends the search for this ancestor only; the outer loop continues,
                    // and a later ancestor can still return true.
                    break;
                }
            }
        }
        return false;
    }

    public static IgnoreRules create(
            @NotNull File file,
            @NotNull IgnoreSource source,
            Path root,
            IgnoreRules parent,
            boolean ignoreCase) {
        // Returns null when the file is absent, so load can keep the chain built so far.
        if (!file.isFile()) {
            return null;
        }
        List<IgnorePattern> patterns = readPatterns(file, ignoreCase);
        if (patterns == null) {
            return null;
        }

        return new IgnoreRules(root, patterns, file, source, parent, ignoreCase);
    }

    private IgnoreRules(Path root, @NotNull List<IgnorePattern> patterns, File file, @NotNull IgnoreSource source, IgnoreRules parent, boolean ignoreCase) {
        // A parent with a root must enclose the child: per isAncestorOf the parent root must be an
        // ancestor of the child root. Parent a with child a/b passes, while a rootless child under
        // a rooted parent throws InvalidStateException naming the file and both roots. A parent
        // without a root accepts any child.
        if (parent != null) {
            if (parent.root != null && (root == null || !parent.root.isAncestorOf(root))) {
                throw new InvalidStateException(file + "\n" + root + "\n" + parent.root);
            }
        }

        this.root = root;
        this.parent = parent;
        this.patterns = ListUtil.unmodifiableCopy(patterns);
        this.file = file;
        this.source = source;
        this.ignoreCase = ignoreCase;
    }

    public File getFile() {
        return file;
    }

    @NotNull
    public IgnoreSource getSource() {
        return source;
    }

    public int getPatternCount() {
        return patterns.size();
    }

    /**
     * Paths are made relative to this level's root, or to Path.ROOT when there is none; warnings,
     * when given, receives the deciding pattern.
     */
    public IgnoreResult match(@NotNull Path path, boolean isDir, WarningHolder warnings) {
        final Path relativeTo = path.relativeTo(root != null
                ? root
                : Path.ROOT);
        // Null for a path outside the root or equal to it, so this level has no say and isIgnored
        // moves on to the parent.
        if (relativeTo == null || relativeTo.isEmpty()) {
            return null;
        }

        // The last pattern in file order that matches decides.
        for (IgnorePattern pattern : patterns.reversed()) {
            final String p = relativeTo.getPath();
            // With ignoreCase the relative path is folded before matching, and readPatterns parsed
            // the patterns with the same flag.
            if (pattern.matches(ignoreCase ? CaseFolding.fold(p) : p, isDir)) {
                if (warnings != null) {
                    warnings.add(pattern);
                }
                return pattern.isNegated()
                        ? IgnoreResult.UNIGNORED
                        : IgnoreResult.IGNORED;
            }
        }

        return null;
    }

    public Path getRoot() {
        return root;
    }

    public IgnoreRules getParent() {
        return parent;
    }

    /**
     * Reads the file as UTF-8 one line at a time. A line that fails to parse is logged as a
     * warning and dropped, and so is a line that parses to null. The remaining patterns keep file
     * order, which match relies on.
     */
    @SneakyThrows
    private static List<IgnorePattern> readPatterns(File file, boolean ignoreCase) {
        List<IgnorePattern> patterns = new ArrayList<>();
        try (
                final BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        ) {
            String raw = in.readLine();
            while (raw != null) {
                IgnorePattern pattern;
                try {
                    pattern = IgnorePattern.parse(raw, ignoreCase);
                }
                catch (ProcessException e) {
                    LOG.warn(e.getMessage());
                    pattern = null;
                }
                if (pattern != null) {
                    patterns.add(pattern);
                }
                raw = in.readLine();
            }
        }
        return patterns;
    }

}
