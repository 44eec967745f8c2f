/*
 * Describes one git config entry by section, optional subsection and name, together with a
 * default. The shorter constructors pass a null subsection and, where no default is given, false.
 * Only one default is meaningful per key: the string chain leaves defaultBoolean false, and the
 * boolean chain leaves defaultValue null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("SpellCheckingInspection")
public final class ConfigKey {

	public final String section;
	public final String subsection;
	public final String name;
	public final boolean defaultBoolean;
	public final String defaultValue;

	public ConfigKey(String section, String name) {
		this(section, name, false);
	}

	public ConfigKey(String section, String name, boolean defaultBoolean) {
		this(section, null, name, defaultBoolean);
	}

	public ConfigKey(String section, String name, @Nullable String defaultValue) {
		this(section, null, name, defaultValue);
	}

	public ConfigKey(String section, String subsection, String name, boolean defaultBoolean) {
		this.section = section;
		this.subsection = subsection;
		this.name = name;
		this.defaultBoolean = defaultBoolean;
		defaultValue = null;
	}

	public ConfigKey(String section, String subsection, String name, @Nullable String defaultValue) {
		this.section = section;
		this.subsection = subsection;
		this.name = name;
		this.defaultValue = defaultValue;
		defaultBoolean = false;
	}
}
