/*
 * Holds per-repository settings and writes them to, or reads them from, a settings store under
 * five fixed keys. Pruning starts as true. The two submodule initialize/update flags start from
 * Preferences, and submoduleFetchAlways starts as false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RepoSettings implements SettingsHolder {

	private String textEncoding;
	private boolean pruneObsoleteRemoteTrackingBranches = true;
	private boolean submoduleFetchAlways;
	/**
	 * The camel-case preference key is tried first. Its fallback is the hyphenated key, whose own
	 * fallback is true; both are read once, when the object is built.
	 */
	private boolean submoduleInitializeNew = Preferences.getBoolean("pull.initializeSubmoduleDefault",
			Preferences.getBoolean("pull.initialize-submodule-default", true));
	private boolean submoduleUpdate = Preferences.getBoolean("pull.updateSubmoduleDefault",
			Preferences.getBoolean("pull.update-submodule-default", true));

	@Override
	public void save(@NotNull SettingsWriter writer) {
		// Each key must match the key used in load, because every field is read back under the
		// name it was written with.
		writer.putString("textEncoding", textEncoding);
		writer.putBoolean("pruneObsoleteRemoteTrackingBranches", pruneObsoleteRemoteTrackingBranches);
		writer.putBoolean("submoduleFetchAlways", submoduleFetchAlways);
		writer.putBoolean("submoduleInitializeNew", submoduleInitializeNew);
		writer.putBoolean("submoduleUpdate", submoduleUpdate);
	}

	@Override
	public void load(@NotNull SettingsReader reader) throws SettingsException {
		// Each field's current value, including the Preferences-derived defaults, is passed as the
		// reader's fallback.
		textEncoding = reader.getString("textEncoding", textEncoding);
		pruneObsoleteRemoteTrackingBranches = reader.getBoolean("pruneObsoleteRemoteTrackingBranches", pruneObsoleteRemoteTrackingBranches);
		submoduleFetchAlways = reader.getBoolean("submoduleFetchAlways", submoduleFetchAlways);
		submoduleInitializeNew = reader.getBoolean("submoduleInitializeNew", submoduleInitializeNew);
		submoduleUpdate = reader.getBoolean("submoduleUpdate", submoduleUpdate);
	}
}
