package norterex;

/** Settings of a status scan; the git settings come from the repository's config. */
public interface StatusSettings extends ConfigAccess {
    StatusSettings DEFAULT = (repository, section, name, defaultValue) -> {
        try {
            return JGitRepository.toConfig(repository).getBoolean(section, name, defaultValue);
        } catch (ProcessException | IllegalArgumentException e) {
            return defaultValue;
        }
    };
}
