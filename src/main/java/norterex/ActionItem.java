package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a window shows for one action id: menu label, accelerator, icon and toolbar appearance. */
public final class ActionItem {
    @NotNull
    private final ActionId id;
    @NotNull
    private final String label;
    private int accelerator;
    @Nullable
    private Image image;
    @Nullable
    private String toolbarLabel;
    @Nullable
    private String tooltip;

    public ActionItem(@NotNull ActionId id, @NotNull String label) {
        this.id = id;
        this.label = label;
    }

    @NotNull
    public ActionItem setShortcut(int modifiers, int key) {
        accelerator = modifiers | key;
        return this;
    }

    @NotNull
    public ActionItem setShortcuts(int macKey, int macModifiers, int key, int modifiers) {
        return Platform.isMacOS() ? setShortcut(macModifiers, macKey) : setShortcut(modifiers, key);
    }

    /** Takes a complete SWT accelerator (modifiers and key in one value). */
    @NotNull
    public ActionItem setPlatformShortcut(int accelerator) {
        this.accelerator = accelerator;
        return this;
    }

    @NotNull
    public ActionItem setToolbarAppearance(@Nullable Image image, @Nullable String toolbarLabel, @Nullable String tooltip) {
        this.image = image;
        this.toolbarLabel = toolbarLabel;
        this.tooltip = tooltip;
        return this;
    }

    /** A toolbar appearance without a label: the button shows the icon only. */
    @NotNull
    public ActionItem setIcon(@Nullable Image image, @Nullable String tooltip) {
        return setToolbarAppearance(image, null, tooltip);
    }

    @NotNull
    public ActionItem setAccelerator(int modifiers, int key) {
        return setShortcut(modifiers, key);
    }

    @NotNull
    public ActionItem setAccelerators(int macKey, int macModifiers, int key, int modifiers) {
        return setShortcuts(macKey, macModifiers, key, modifiers);
    }

    @NotNull
    public ActionItem setToolbarButton(@Nullable Image image, @Nullable String toolbarLabel, @Nullable String tooltip) {
        return setToolbarAppearance(image, toolbarLabel, tooltip);
    }

    @NotNull
    public ActionItem setToolbarIcon(@Nullable Image image, @Nullable String tooltip) {
        return setIcon(image, tooltip);
    }

    @NotNull
    public ActionItem withShortcut(int modifiers, int key) {
        return setShortcut(modifiers, key);
    }

    @NotNull
    public ActionItem withIcon(@Nullable Image image, @Nullable String tooltip) {
        return setIcon(image, tooltip);
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    /** The SWT accelerator of the running platform (modifiers | key), or 0 for none. */
    public int getAccelerator() {
        return accelerator;
    }

    /** The label under the toolbar button; null for an icon-only button. */
    @Nullable
    public String getToolbarLabel() {
        return toolbarLabel;
    }

    @Nullable
    public String getTooltip() {
        return tooltip;
    }

    /** Whether a toolbar appearance was set (setToolbarAppearance or setIcon). */
    public boolean hasToolbarAppearance() {
        return image != null || toolbarLabel != null || tooltip != null;
    }
}
