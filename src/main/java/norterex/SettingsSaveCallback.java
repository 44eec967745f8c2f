/*
 * Writes the encoded accelerator tree into the owning task's settings store when the dialog saves.
 */
package norterex;

class SettingsSaveCallback extends DialogCallback {
    final IndexedUpdateTask owner;

    SettingsSaveCallback(IndexedUpdateTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void save() {
        owner.settingsStore.put("settings.accelerators", owner.treeModel.encode());
    }
}
