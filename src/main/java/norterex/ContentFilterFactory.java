/*
 * Builds content sources for working-tree files that have a clean filter, reading the filter's
 * command from the git configuration entry filter.<name>.clean. A configured filter yields a
 * FilteredContentReader that runs the command with the file on standard input. A missing entry
 * falls back to reading the file directly, and the filter name is remembered so later calls skip
 * the lookup. The factory's directory and executor are shared with every reader it creates.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;

class ContentFilterFactory {

    final File directory;
    final ProcessExecutor executor;

    static final Logger LOG = LogFactory.getLogger("norterex.status.filter");

    /**
     * Names whose clean command was absent; they are checked first, so each missing filter is
     * reported to LOG only once per factory.
     */
    private final Set<String> failedFilters = new HashSet<>();
    private final Config config;

    public ContentFilterFactory(File directory, Config configuration, ProcessExecutor executor) {
        this.directory = directory;
        this.config = configuration;
        this.executor = executor;
    }

    public ContentSource createFilteredReader(@NotNull Path path, @NotNull File file, @NotNull String filterName, Logger log) {
        if (failedFilters.contains(filterName)) {
            if (log != null) {
                log.trace(path + ": createFilteredContentReader: failed");
            }
            return new FileContentSource(file);
        }

        String commandTemplate = config.getString("filter", filterName, "clean");
        // A missing entry logs an error, records the name and returns a source over the unfiltered
        // file.
        if (commandTemplate == null) {
            if (log != null) {
                log.trace(path + ": createFilteredContentReader: commandTemplate == null");
            }
            LOG.error("Clean filter '" + filterName + "' is not configured.");
            failedFilters.add(filterName);
            return new FileContentSource(file);
        }

        if (!Platform.isWindows()) {
            // Also matches a quoted command; replaceFirst changes only the first tilde, and
            // quoteReplacement keeps backslashes or dollar signs in the home path from being read
            // as group references. With home /home/user, "~/bin/clean %f" becomes
            // "/home/user/bin/clean %f".
            if (commandTemplate.startsWith("~") || commandTemplate.startsWith("\"~")) {
                commandTemplate = commandTemplate.replaceFirst("~", java.util.regex.Matcher.quoteReplacement(System.getProperty("user.home")));
            }
        }

        final List<String> tokens = new ArrayList<>();
        // Every %f in each token becomes the file's native path, so for path dir/a.txt the example
        // above yields the tokens /home/user/bin/clean and dir/a.txt.
        for (String token : ValueEncoder.split(commandTemplate, " ", false)) {
            tokens.add(token.replace("%f", path.getNativePath()));
        }

        if (log != null) {
            log.trace(path + ": createFilteredContentReader: commandTemplate=" + commandTemplate);
            log.trace(path + ": createFilteredContentReader: tokens=" + tokens);
        }

        // The reader keeps this factory to reach its directory and executor.
        return new FilteredContentReader(this, log, path, file, tokens);
    }

}
