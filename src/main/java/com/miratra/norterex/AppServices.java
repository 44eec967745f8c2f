/*
 * Gives a window's actions the services they need, each read from the MainWindow given at
 * construction. Most getters return the window's own object of that kind on every call, with no
 * caching. Some getters return the window itself where it serves as the ProjectContext. The patch
 * options and scan settings getters both return the same window settings. The ServiceContainer is
 * built once per instance, for the same window, and createEnvironment builds a new
 * RepositoryEnvironment from the window on each call.
 */
package com.miratra.norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ApplicationServices;
import norterex.BuildServer;
import norterex.CommandRunner;
import norterex.DiffHeaderPanel;
import norterex.HistoryModel;
import norterex.LogSource;
import norterex.MainWindow;
import norterex.MenuSet;
import norterex.ProjectContext;
import norterex.RepositoryEnvironment;
import norterex.RepositoryPool;
import norterex.Settings;
import norterex.UiContext;
import norterex.WalkOptions;

/** The application services a window's actions use; the window supplies them. */
public final class AppServices implements EnvironmentSettings {
    private final MainWindow window;
    private final ServiceContainer container;

    public AppServices(@NotNull MainWindow window) {
        this.window = window;
        // Created once here, so every getContainer call on this instance returns the same
        // container, bound to the same window.
        this.container = new ServiceContainer(window);
    }

    public @NotNull ServiceContainer getContainer() {
        return container;
    }

    public @NotNull LogSource getLogSource() {
        return window.getLogSource();
    }

    public @NotNull MenuSet getMenuSet() {
        return window.getMenuSet();
    }

    public @NotNull ApplicationServices getApplicationServices() {
        return window.getApplicationServices();
    }

    /** The Changes view. */
    public @NotNull DiffHeaderPanel getDiffView() {
        return window.getDiffView();
    }

    /** The Output view's command runner. */
    public @NotNull CommandRunner getCommandRunner() {
        return window.getCommandRunner();
    }

    public @NotNull HistoryModel getHistoryModel() {
        return window.getHistoryModel();
    }

    public @NotNull Settings getPatchOptions() {
        return window.getSettings();
    }

    public @NotNull ProjectContext getHistoryRoot() {
        // The window itself acts as the ProjectContext, as it does for getTreeSource and
        // getProjectModel.
        return window;
    }

    public @NotNull ProjectContext getTreeSource() {
        return window;
    }

    /** The build server, whose flag enables the build actions. */
    public @NotNull BuildServer getBuildServer() {
        return window.getBuildServer();
    }

    public @NotNull Settings getScanSettings() {
        return window.getSettings();
    }

    public @NotNull ProjectContext getProjectModel() {
        return window;
    }

    /** The pool of open repositories. */
    public @NotNull RepositoryPool getPool() {
        return window.getPool();
    }

    @Override
    public @Nullable RepositoryEnvironment createEnvironment(boolean interactive, @NotNull UiContext ui) {
        // A new environment on each call, from the window's executor, directory and pool, with
        // WalkOptions.DEFAULT.
        return new RepositoryEnvironment(window.getExecutor(), window.getDirectory(), window.getPool(), WalkOptions.DEFAULT);
    }
}
