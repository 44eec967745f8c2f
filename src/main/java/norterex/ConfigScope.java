package norterex;

/**
 * Defines config scopes for setting and getting values.
 */
public enum ConfigScope {

	/**
	 * The repository's config layered over the global config.
	 */
	EFFECTIVE,
	/**
	 * The repository's own config file.
	 */
	LOCAL,
	/**
	 * The global config.<br>
	 * Written values are saved to disk on the next save of the configuration.
	 */
	GLOBAL
}
