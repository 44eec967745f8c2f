/*
 * Hands repository actions the per-window services, each read from the MainWindow on every call
 * rather than cached. The review and branch stores are the window itself, and the remote config is
 * the window's settings object.
 */
package com.miratra.norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.BranchStore;
import norterex.MainWindow;
import norterex.NodeModel;
import norterex.RepositoryInfo;
import norterex.ReviewStore;
import norterex.Settings;
import norterex.ToolbarStore;
import norterex.UiContext;

/** The per-window services of the repository actions. */
public final class ServiceContainer {
    private final MainWindow window;

    /**
     * Package-private, so only code in this package, such as AppServices, creates containers.
     */
    ServiceContainer(@NotNull MainWindow window) {
        this.window = window;
    }

    public @NotNull MainWindow getWindow() {
        return window;
    }

    /** The repository the window was started on. */
    public @Nullable RepositoryInfo getRepositoryInfo() {
        // Asks the window's root for its repository, which may be null.
        return window.getRoot().getRepository();
    }

    public @NotNull UiContext getUiContext() {
        return window.getUiContext();
    }

    public @NotNull ToolbarStore getToolbarStore() {
        return window.getToolbarStore();
    }

    public @NotNull ReviewStore getReviewStore() {
        return window;
    }

    public @NotNull Settings getRemoteConfig() {
        return window.getSettings();
    }

    /** The files shown in the Files view. */
    public @NotNull NodeModel getNodeStore() {
        return window.getNodeModel();
    }

    public @NotNull BranchStore getBranchStore() {
        return window;
    }
}
