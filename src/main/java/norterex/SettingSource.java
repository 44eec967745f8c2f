package norterex;

/**
 * Source of config values.
 */
public interface SettingSource {

	/**
	 * NorteRexConfig resolves this from the effective configuration, falling back to the key's
	 * default.
	 */
	String getValue(ConfigKey key);
}
