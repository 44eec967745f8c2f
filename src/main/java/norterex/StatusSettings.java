package norterex;

/**
 * Settings of a status scan; the git settings come from the repository's config.
 */
public interface StatusSettings extends ConfigAccess {
    /**
     * Reads the repository's config (reloaded when its file changed); unreadable config gives the
     * default.
     */
    StatusSettings DEFAULT = (repository, section, name, defaultValue) -> {
        try {
            return JGitRepository.toConfig(repository).getBoolean(section, name, defaultValue);
        } catch (ProcessException | IllegalArgumentException e) {
            return defaultValue;
        }
    };
}
