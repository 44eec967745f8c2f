/*
 * Wraps a JGit Repository to answer git-svn questions: whether svn-remote sections exist, whether
 * the svn metadata directory is present, the core bare state, and the configured encoding. open
 * either borrows a repository it is given or builds its own, and close releases only one it built.
 * Settings, EncodingSettings and RepositoryConfig keep no state; each reads the outer repository's
 * config on every call.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ConfigConstants;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The git-svn side of a repository, read from its config ("svn-remote" sections) and its git-svn metadata directory (.git/svn). */
public final class SvnRepository implements AutoCloseable {
    /** Boolean settings of the repository's config. */
    public final class Settings {
        /**
         * JGit's getBoolean throws IllegalArgumentException on a value it can't parse as a
         * boolean; that case falls back to defaultValue, just like a missing key.
         */
        public boolean getBoolean(@NotNull String section, @NotNull String name, boolean defaultValue) {
            try {
                return getConfig().getBoolean(section, name, defaultValue);
            } catch (IllegalArgumentException e) {
                return defaultValue;
            }
        }
    }

    /** Whether a path name or commit encoding is configured for the git-svn exchange. */
    public final class EncodingSettings {
        /**
         * Enabled as soon as either svn.pathnameencoding or i18n.commitEncoding is set.
         */
        public boolean isEnabled() {
            return getConfiguredEncoding() != null;
        }
    }

    /** The encoding the repository is configured for. */
    public final class RepositoryConfig {
        @NotNull
        public String getEncoding() {
            String encoding = getConfiguredEncoding();
            // Falls back to "UTF-8" when neither encoding key is set.
            return encoding != null ? encoding : "UTF-8";
        }
    }

    @NotNull
    private final Repository repository;
    /**
     * True only when open built the repository itself. close checks it, so a borrowed repository
     * stays open for whoever passed it in.
     */
    private final boolean owned;

    private SvnRepository(@NotNull Repository repository, boolean owned) {
        this.repository = repository;
        this.owned = owned;
    }

    @NotNull
    public static SvnRepository open(@NotNull File directory, @Nullable Repository repository, @NotNull IndexFilterAdapter filter) throws SvnBackendException {
        // A given repository is wrapped as borrowed, and directory and filter are not used.
        if (repository != null) {
            return new SvnRepository(repository, false);
        }
        // setMustExist(true) makes build throw instead of returning a repository for a directory
        // without one.
        FileRepositoryBuilder builder = new FileRepositoryBuilder().setFS(filter.getFileSystem()).setMustExist(true);
        File gitDir = JGitRepository.getGitDir(directory);
        // When the git dir derived from directory is not a directory, directory itself is used as
        // the git dir.
        builder.setGitDir(gitDir.isDirectory() ? gitDir : directory);
        try {
            return new SvnRepository(builder.build(), true);
        } catch (IOException | IllegalArgumentException e) {
            // Both exception types become one SvnBackendException whose message names the
            // directory.
            throw new SvnBackendException("Can't open " + directory + ": " + e.getMessage(), e);
        }
    }

    /** True when the repository has an svn remote. */
    public boolean isValid() {
        // Any svn-remote subsection counts, e.g. a [svn-remote "svn"] section.
        return !getConfig().getSubsections("svn-remote").isEmpty();
    }

    public boolean isGitSvnCompatible() {
        // Looks for a directory named svn inside the repository's metadata directory.
        return new File(repository.getDirectory(), "svn").isDirectory();
    }

    @NotNull
    public Settings getSettings() {
        return new Settings();
    }

    @NotNull
    public CoreState getCore() {
        // bare comes from the core.bare key and is false when the key is absent. The second
        // argument instead asks JGit whether the repository is bare, so the two values are derived
        // independently.
        boolean bare = getConfig().getBoolean(ConfigConstants.CONFIG_CORE_SECTION, ConfigConstants.CONFIG_KEY_BARE, false);
        return new CoreState(bare, !repository.isBare());
    }

    @NotNull
    public EncodingSettings getEncodingSettings() {
        return new EncodingSettings();
    }

    @NotNull
    public RepositoryConfig getRepositoryConfig() {
        return new RepositoryConfig();
    }

    @NotNull
    public Repository getConfigRepository() {
        return repository;
    }

    @Override
    public void close() {
        if (owned) {
            repository.close();
        }
    }

    @NotNull
    private Config getConfig() {
        return repository.getConfig();
    }

    @Nullable
    private String getConfiguredEncoding() {
        // svn.pathnameencoding takes precedence over i18n.commitEncoding; the result is null when
        // neither is set.
        String encoding = getConfig().getString("svn", null, "pathnameencoding");
        return encoding != null ? encoding : getConfig().getString("i18n", null, "commitEncoding");
    }
}
