package norterex;

import static norterex.ConfigScope.GLOBAL;
import static norterex.ConfigScope.LOCAL;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import lombok.SneakyThrows;
import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.CoreConfig;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes the git configuration of a repository: the repository's own config file (local),
 * the global config and both of them combined (effective).<br>
 * Settings of the former norterex.config file are migrated once into the "norterex" section of the repository's config file.
 */
public final class NorteRexConfig implements SettingSource {

	public static final Logger LOG = LogFactory.getLogger("norterex.config");

	// standard settings

	public static final ConfigKey COMMIT_GPG_SIGN = new ConfigKey("commit", "gpgSign");
	public static final ConfigKey GPG_PROGRAM = new ConfigKey("gpg", "program");

	public static final ConfigKey GUI_ENCODING = new ConfigKey("gui", "encoding");
	public static final ConfigKey GUI_PRUNE_DURING_FETCH = new ConfigKey("gui", "pruneduringfetch", true);

	public static final ConfigKey USER_NAME = new ConfigKey("user", "name");
	public static final ConfigKey USER_EMAIL = new ConfigKey("user", "email");
	public static final ConfigKey USER_SIGNING_KEY = new ConfigKey("user", "signingKey");

	/**
	 * The string default "check" is what getValue returns while push.recurseSubmodules is unset.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public static final ConfigKey PUSH_RECURSE_SUBMODULES = new ConfigKey("push", "recurseSubmodules", "check");

	/**
	 * The three submodule keys live in section "norterex", subsection "submodule". Their defaults
	 * must match the defaults skipped during the norterex.config migration.
	 */
	@SuppressWarnings("SpellCheckingInspection")
	public static final ConfigKey SUBMODULE_FETCH_ALWAYS = new ConfigKey("norterex", "submodule", "fetchalways", false);
	public static final ConfigKey SUBMODULE_UPDATE = new ConfigKey("norterex", "submodule", "update", true);

	@SuppressWarnings("SpellCheckingInspection")
	public static final ConfigKey SUBMODULE_INITIALIZE_NEW = new ConfigKey("norterex", "submodule", "initializenew", true);

	/**
	 * localConfig and effectiveConfig both read gitDir/config. effectiveConfig is layered over
	 * globalConfig and serves as the effective scope. Only localConfig and globalConfig are saved, so
	 * local writes go to both copies.
	 */
	private final FileBasedConfig localConfig;
	private final FileBasedConfig globalConfig;
	private final FileBasedConfig effectiveConfig;
	/**
	 * Set by any global write. save() rewrites globalConfig only while this is set.
	 */
	private boolean globalDirty;

	@NotNull
	public static NorteRexConfig open(File gitDir, FS fs) throws ProcessException {
		return fromGitDir(JGitRepository.getGitDir(gitDir), fs);
	}

	/**
	 * Loads all config files and runs the one-time migration of norterex.config. Load and
	 * migration I/O failures are only logged and do not stop construction; after a failed load the
	 * migration waits.
	 */
	@NotNull
	@SneakyThrows
	public static NorteRexConfig fromGitDir(File gitDir, FS fs) {
		FileBasedConfig localConfig = new FileBasedConfig(new File(gitDir, "config"), new NoExecFS());
		FileBasedConfig legacyConfig = new FileBasedConfig(new File(gitDir, "norterex.config"), new NoExecFS());
		FileBasedConfig globalConfig;
		try {
			globalConfig = JGitRepository.openGlobalConfig(fs);
		} catch (IOException | ConfigInvalidException e) {
			throw new ProcessException(e);
		}
		// A second in-memory view of gitDir/config. Names missing here are looked up in
		// globalConfig.
		FileBasedConfig effectiveConfig = new FileBasedConfig(globalConfig, new File(gitDir, "config"), new NoExecFS());

		// Each load has its own try: a failure is logged, the other files are still loaded, and the
		// migration is skipped so that it saves over no file it could not read.
		boolean loaded = true;
		for (FileBasedConfig config : new FileBasedConfig[] {localConfig, legacyConfig, effectiveConfig, globalConfig}) {
			try {
				// force reading of config files
				loadConfig(config);
			} catch (ProcessException ex) {
				LOG.error(ex.getMessage());
				loaded = false;
			}
		}

		// migrate norterex.config into the "norterex" section of config
		try {
			// meta.converted in norterex.config marks a finished migration. It is set even when
			// nothing was copied.
			if (loaded && !legacyConfig.getBoolean("meta", "converted", false)) {
				// An existing "norterex" section in the repository config wins. Nothing is copied,
				// but norterex.config is still marked converted.
				if (localConfig.getSections().contains("norterex")) {
					LOG.debug("Config " + localConfig.getFile() + " already contains '" + "norterex" + "' section");
				} else {
					// Each section.name becomes norterex.<section>.name. For example,
					// submodule.update=false becomes norterex.submodule.update=false. Subsections
					// are only logged, not copied.
					for (String section : legacyConfig.getSections()) {
						for (String subsection : legacyConfig.getSubsections(section)) {
							LOG.debug("Can't convert subsection '" + section + "." + subsection + "' from " + legacyConfig.getFile());
						}
						for (String name : legacyConfig.getNames(section)) {
							// Values equal to the default are dropped. Names are matched without
							// their section, so "update" in any section is compared against
							// "true".
							String defaultValue;
							if (SUBMODULE_FETCH_ALWAYS.name.equals(name)) {
								defaultValue = "false";
							} else if (SUBMODULE_UPDATE.name.equals(name)) {
								defaultValue = "true";
							} else if (SUBMODULE_INITIALIZE_NEW.name.equals(name)) {
								defaultValue = "true";
							} else {
								defaultValue = null;
							}
							String value = legacyConfig.getString(section, null, name);
							if (Objects.equals(value, defaultValue)) {
								continue;
							}
							// Written to both copies so the effective view shows the value without
							// reloading.
							localConfig.setString("norterex", section, name, value);
							effectiveConfig.setString("norterex", section, name, value);
						}
					}
				}
				// The marker is saved after the repository config. If that save fails, the marker
				// stays unsaved and the migration runs again on the next open.
				legacyConfig.setBoolean("meta", null, "converted", true);
				localConfig.save();
				legacyConfig.save();
			}
		} catch (IOException e) {
			LOG.error(e.getMessage());
		}

		return new NorteRexConfig(localConfig, effectiveConfig, globalConfig);
	}

	private NorteRexConfig(FileBasedConfig localConfig, FileBasedConfig effectiveConfig, @NotNull FileBasedConfig globalConfig) {
		this.localConfig = localConfig;
		this.effectiveConfig = effectiveConfig;
		this.globalConfig = globalConfig;
	}

	/**
	 * Getter for config keys.<br>
	 * Reads the given key's value from the effective configuration.
	 *
	 * @param key
	 * @return value, or the key's default value if no match found
	 */
	@Override
	public String getValue(ConfigKey key) {
		// Keys built with a boolean default have a null defaultValue, so an unset one yields null
		// here.
		String value = getConfig(ConfigScope.EFFECTIVE).getString(key.section, key.subsection, key.name);
		if (value == null) {
			value = key.defaultValue;
		}
		return value;
	}

	/**
	 * Setter for config keys.<br>
	 * Without force, a value that differs from the global value is stored locally, otherwise the local value is removed.
	 * With force, the local value is removed and a value that differs from the global value is written to the global configuration.
	 * {@link #save()} has to be called to persist changes.
	 *
	 * @param key
	 * @param value this may be null to remove a setting
	 * @param force write to the global configuration
	 */
	public void setValue(ConfigKey key, String value, boolean force) {
		FileBasedConfig local = getConfig(LOCAL);
		final Config global = getConfig(GLOBAL);
		Config effective = getConfig(ConfigScope.EFFECTIVE);
		String current = effective.getString(key.section, key.subsection, key.name);
		// Example: global user.name is A and local is B. setValue(USER_NAME, "A", false) drops the
		// local entry instead of writing A locally.
		int differs = !Objects.equals(global.getString(key.section, key.subsection, key.name), value) ? 1 : 0;
		if (!force) {
			if (Objects.equals(current, value)) {
				return;
			}
			if (differs != 0) {
				// The file copy and the in-memory effective copy get the same value.
				writeString(local, key.section, key.subsection, key.name, value);
				writeString(effective, key.section, key.subsection, key.name, value);
				return;
			}
		}
		// Reached with force or when the value equals the global one; the local override is
		// removed in both cases.
		writeString(local, key.section, key.subsection, key.name, null);
		if (differs != 0) {
			writeString(global, key.section, key.subsection, key.name, value);
			globalDirty = true;
		}
		writeString(effective, key.section, key.subsection, key.name, value);
	}

	public boolean getBoolean(ConfigKey key) {
		// Never null, because the key's primitive default is the fallback.
		return Assert.notNull(readBooleanInScope(key.section, key.subsection, key.name, key.defaultBoolean, ConfigScope.EFFECTIVE));
	}

	public void setBoolean(ConfigKey key, boolean value, boolean force) {
		boolean current = getBoolean(key);
		boolean globalValue = Assert.notNull(readBooleanInScope(key.section, key.subsection, key.name, key.defaultBoolean, ConfigScope.GLOBAL));
		if (!force) {
			if (current == value) {
				return;
			}
			// A value matching the global one, defaults included, only removes the local entry.
			if (Objects.equals(globalValue, value)) {
				setInScope(key.section, key.subsection, key.name, null, LOCAL);
				return;
			}
		}
		setBooleanInLayers(key.section, key.subsection, key.name, value, force);
	}

	/**
	 * @throws ProcessException if saving fails
	 */
	@SneakyThrows
	public void save() {
		try {
			if (localConfig == null) {
				globalConfig.save();
				return;
			}
			// The layered effective copy is never saved; local changes persist through
			// localConfig.
			localConfig.save();
			// The global file is rewritten only after a global write.
			if (globalDirty) {
				globalConfig.save();
			}
		} catch (IOException e) {
			throw new ProcessException(e);
		}
	}

	public String getGlobalValue(ConfigKey key) {
		return getConfig(ConfigScope.GLOBAL).getString(key.section, key.subsection, key.name);
	}

	public String getEol() {
		return getConfig(ConfigScope.EFFECTIVE).getString("core", null, "eol");
	}

	/**
	 * Getter for core.autocrlf.
	 *
	 * @return core.autocrlf in the effective configuration ({@code FALSE} if not set), or null if the value is invalid
	 */
	public CoreConfig.AutoCRLF getAutoCrlf() {
		try {
			// An unrecognised core.autocrlf value yields null rather than FALSE.
			return getConfig(ConfigScope.EFFECTIVE).getEnum("core", null, "autocrlf", CoreConfig.AutoCRLF.FALSE);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Getter for the pull mode.
	 *
	 * @param ref mode is looked up for this branch if <tt>ref</tt> is not null
	 * @param upstream upstream branch used for {@code branch.autosetuprebase}, may be null
	 * @return {@link RebaseMode#REBASE} or another mode, computed from {@code branch.<name>.rebase}, {@code pull.rebase} and
	 *         {@code branch.autosetuprebase} of the local configuration, otherwise from the global {@code pull.rebase},
	 *         or null if no information is configured
	 */
	@SuppressWarnings("ConstantConditions")
	public RebaseMode getRebaseMode(@Nullable BranchRef ref, @Nullable BranchRef upstream) {
		// Requires the repository config to be present.
		FileBasedConfig local = Assert.notNull(localConfig);
		// Only the exact string "true" in branch.<name>.rebase forces REBASE. "false" or any other
		// value falls through to pull.rebase.
		if (!(ref == null || local.getNames("branch", ref.getShortName()).size() <= 0 || !"true".equals(local.getString("branch", ref.getShortName(), "rebase")))
		) {
			return RebaseMode.REBASE;
		}
		// Local pull.rebase takes precedence over branch.autosetuprebase.
		RebaseMode mode = readRebaseMode(local);
		if (mode != null) {
			return mode;
		}
		String autoSetup = local.getString("branch", null, "autosetuprebase");
		if (autoSetup != null) {
			// "always" rebases regardless of upstream. "true" rebases only for a remote or absent
			// upstream, "local" only for a local or absent one.
			if ("always".equals(autoSetup)) {
				return RebaseMode.REBASE;
			}
			if ("true".equals(autoSetup)) {
				if (upstream == null || upstream.isRemote(true)) {
					return RebaseMode.REBASE;
				}
			} else if ("local".equals(autoSetup)) {
				if (upstream == null || upstream.isLocal()) {
					return RebaseMode.REBASE;
				}
			}
			// Any other case with autosetuprebase set uses the default mode, so the global
			// pull.rebase is not consulted.
			return getDefaultRebaseMode();
		}
		// Only the global pull.rebase is left; null when it is unset.
		return readRebaseMode(globalConfig);
	}

	/**
	 * Getter for {@code norterex.fetch.tags}.
	 *
	 * @return true if {@code norterex.fetch.tags} in the effective configuration is set to {@code true}, and false otherwise or if the value cannot be read
	 */
	public boolean isFetchTags() {
		return Assert.notNull(readBoolean("norterex", "fetch", "tags", false, getConfig(ConfigScope.EFFECTIVE)));
	}

	/**
	 * Setter for {@code norterex.fetch.tags} into local configuration.
	 *
	 * @param fetchTags value of {@code norterex.fetch.tags} to set
	 */
	public void setFetchTags(boolean fetchTags) {
		setInScope("norterex", "fetch", "tags", fetchTags, ConfigScope.LOCAL);
	}

	/**
	 * Getter for the pull mode.
	 *
	 * @param ref mode is looked up for this branch if <tt>ref</tt> is not null
	 * @param upstream upstream branch, may be null
	 * @return the mode of {@link #getRebaseMode}, or {@link RebaseMode#MERGE} if no such config information is set
	 */
	@NotNull
	public RebaseMode getRebaseModeOrDefault(@Nullable BranchRef ref, @Nullable BranchRef upstream) {
		RebaseMode mode = getRebaseMode(ref, upstream);
		return mode != null ? mode : RebaseMode.MERGE;
	}

	/**
	 * Setter for {@code pull.rebase}.
	 *
	 * @param rebase true if <code>"pull.rebase"</code> should be set to <code>"true"</code>
	 */
	public void setPullRebase(boolean rebase, ConfigScope scope) {
		String current = readString("pull", null, "rebase", ConfigScope.EFFECTIVE);
		// Requesting rebase while pull.rebase is "true" or "preserve" keeps the existing value, so
		// "preserve" is not replaced by "true".
		if (rebase && ("true".equals(current) || "preserve".equals(current))) {
			return;
		}
		setInScope("pull", null, "rebase", rebase, scope);
	}

	/**
	 * Getter for {@code norterex.warning.<warning>}.
	 *
	 * @return false if {@code norterex.warning.<warning>} in the effective configuration is set to {@code false}, and true otherwise or if the value cannot be read
	 */
	public Boolean getWarning(String warning) {
		return readBoolean("norterex", "warning", warning, true, getConfig(ConfigScope.EFFECTIVE));
	}

	/**
	 * Setter for {@code norterex.warning.<warning>} into local configuration.
	 *
	 * @param warning name of the warning
	 * @param showWarning value of {@code norterex.warning.<warning>} to set
	 */
	public void setWarning(String warning, boolean showWarning) {
		setInScope("norterex", "warning", warning, showWarning, ConfigScope.LOCAL);
	}

	/**
	 * norterex.fetch.merge-nocommit decides first. Otherwise the local norterex.fetch.pull
	 * applies: REBASE or MERGE map to MERGE, and anything else, unset included, maps to
	 * MERGE_NO_COMMIT.
	 */
	public RebaseMode getDefaultRebaseMode() {
		Boolean mergeNoCommit = readBoolean("norterex", "fetch", "merge-nocommit", null, getConfig(ConfigScope.EFFECTIVE));
		if (mergeNoCommit != null) {
			return mergeNoCommit ? RebaseMode.MERGE_NO_COMMIT : RebaseMode.MERGE;
		}
		final String pull = readString("norterex", "fetch", "pull", ConfigScope.LOCAL);
		final RebaseMode mode = pull != null ? EnumParser.parse(pull, RebaseMode.class) : null;
		return mode != RebaseMode.REBASE && mode != RebaseMode.MERGE ? RebaseMode.MERGE_NO_COMMIT : RebaseMode.MERGE;
	}

	@Nullable
	public BranchRef getFinishRef() {
		final String finishRef = readString("norterex", "rebase", "finish-ref", ConfigScope.LOCAL);
		return finishRef != null ? BranchRef.parse(finishRef) : null;
	}

	public void setFinishRef(@Nullable BranchRef finish) {
		// Stored as the full ref name; null removes the entry.
		setString("norterex", "rebase", "finish-ref", finish != null ? finish.getFullName() : null, ConfigScope.LOCAL);
	}

	/**
	 * Setter for branch's {@code branch.<branchName>.rebase} attribute in local config and effective config. To remove attribute use <code>null</code> {@code rebase} argument.
	 *
	 * @param ref  branch
	 * @param rebase value stored in config, or null to remove it
	 */
	public void setBranchRebase(@NotNull BranchRef ref, @Nullable Boolean rebase) {
		setInScope("branch", ref.getShortName(), "rebase", rebase, ConfigScope.LOCAL);
	}

	@NotNull
	private FileBasedConfig getConfig(@NotNull ConfigScope scope) {
		// GLOBAL maps to globalConfig, LOCAL to the repository file and EFFECTIVE to the layered
		// copy. Without both repository views, every scope falls back to globalConfig.
		if (localConfig == null || effectiveConfig == null || scope == GLOBAL) {
			return this.globalConfig;
		}
		return scope == LOCAL ? localConfig : effectiveConfig;
	}

	/**
	 * Basic getter.<br>
	 *
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param scope
	 * @return value or null if no match found
	 */
	@Nullable
	private String readString(@NotNull String section, @Nullable String subsection, @NotNull String name, final @NotNull ConfigScope scope) {
		return getConfig(scope).getString(section, subsection, name);
	}

	/**
	 * Basic setter. Values written locally are also written to the effective configuration.<br>
	 *
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param value
	 * @param scope one of {@link ConfigScope#LOCAL} or {@link ConfigScope#GLOBAL}
	 */
	private void setString(@NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable String value, @NotNull ConfigScope scope) {
		Assert.isTrue(scope == LOCAL || scope == GLOBAL);
		writeString(getConfig(scope), section, subsection, name, value);
		if (scope == LOCAL) {
			// Mirrors the write into the layered copy so effective reads match without reloading.
			writeString(getConfig(ConfigScope.EFFECTIVE), section, subsection, name, value);
		}
		// Global writes only mark the file; nothing is persisted before save().
		globalDirty |= scope == GLOBAL;
	}

	/**
	 * Getter for {@link Boolean} setting of the given scope.<br>
	 *
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param defaultValue one of {@link Boolean#TRUE} or {@link Boolean#FALSE}, or null
	 * @param scope
	 * @return stored value, or the default value if not set or invalid
	 */
	@Nullable
	private Boolean readBooleanInScope(@NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable Boolean defaultValue, @NotNull ConfigScope scope) {
		return readBoolean(section, subsection, name, defaultValue, getConfig(scope));
	}

	/**
	 * Forced writes drop the local override and store the value globally. Non-forced writes are
	 * local only.
	 */
	private void setBooleanInLayers(@NotNull String section, @Nullable String subsection, @NotNull String name, Boolean value, boolean force) {
		if (!force) {
			setInScope(section, subsection, name, value, LOCAL);
			return;
		}
		setInScope(section, subsection, name, null, LOCAL);
		setInScope(section, subsection, name, value, GLOBAL);
	}

	/**
	 * Setter for {@link Boolean} setting. Values written locally are also written to the effective configuration.<br>
	 *
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param value of {@code true}, {@code false}, or null
	 * @param scope one of {@link ConfigScope#LOCAL} or {@link ConfigScope#GLOBAL}
	 */
	private void setInScope(@NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable Boolean value, @NotNull ConfigScope scope) {
		Assert.isTrue(scope == LOCAL || scope == GLOBAL);
		writeBoolean(getConfig(scope), section, subsection, name, value);
		if (scope == LOCAL) {
			writeBoolean(getConfig(ConfigScope.EFFECTIVE), section, subsection, name, value);
		}
		globalDirty |= scope == GLOBAL;
	}

	/**
	 * Set {@code String} setting. Remove name and empty subsection when {@code value == null}.
	 *
	 * @param config config to modify
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param value
	 */
	private static void writeString(@NotNull Config config, @NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable String value) {
		if (value != null) {
			config.setString(section, subsection, name, value);
		} else {
			config.unset(section, subsection, name);
			// Drops the (sub)section once it is empty so no bare header is left in the file.
			removeEmptySection(config, section, subsection);
		}
	}

	/**
	 * Write boolean value. Remove name and empty subsection when {@code value == null}.
	 *
	 * @param config config to modify
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param value
	 */
	private static void writeBoolean(@NotNull Config config, @NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable Boolean value) {
		if (value != null) {
			config.setBoolean(section, subsection, name, value);
		} else {
			config.unset(section, subsection, name);
			removeEmptySection(config, section, subsection);
		}
	}

	/**
	 * Remove the (sub)section if it has no names left.
	 *
	 * @param config config to modify
	 * @param section
	 * @param subsection may be null
	 */
	private static void removeEmptySection(@NotNull Config config, @NotNull String section, @Nullable String subsection) {
		if (config.getNames(section, subsection).isEmpty()) {
			config.unsetSection(section, subsection);
		}
	}

	/**
	 * Getter for {@code Boolean} setting.<br>
	 *
	 * @param section
	 * @param subsection may be null
	 * @param name
	 * @param defaultValue default value
	 * @param config config to query
	 * @return the stored value, or the default value if the name is not set or its value is invalid
	 */
	@Nullable
	private static Boolean readBoolean(@NotNull String section, @Nullable String subsection, @NotNull String name, @Nullable Boolean defaultValue, @NotNull Config config) {
		// Presence is checked first, because getBoolean's fallback of false would otherwise hide
		// an unset name.
		if (!hasName(config, section, subsection, name)) {
			return defaultValue;
		}
		try {
			return config.getBoolean(section, subsection, name, false);
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}

	@Nullable
	private static RebaseMode readRebaseMode(FileBasedConfig config) {
		// "true" and "preserve" mean REBASE; any other value, such as "false", means MERGE.
		String rebase = config.getString("pull", null, "rebase");
		if (rebase == null) {
			return null;
		}
		if (Objects.equals("true", rebase) || Objects.equals("preserve", rebase)) {
			return RebaseMode.REBASE;
		}
		return RebaseMode.MERGE;
	}

	@SneakyThrows
	private static void loadConfig(FileBasedConfig config) {
		try {
			config.load();
		} catch (IOException | ConfigInvalidException e) {
			throw new ProcessException(e);
		}
	}

	private static boolean hasName(Config config, String section, String subsection, String name) {
		return config.getNames(section, subsection).contains(name);
	}
}
