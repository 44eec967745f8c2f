/*
 * Declares the single factory for a repository environment, given an interactive flag and a UI
 * context; the result may be null.
 */
package com.miratra.norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.RepositoryEnvironment;
import norterex.UiContext;

public interface EnvironmentSettings {

    @Nullable RepositoryEnvironment createEnvironment(boolean interactive, @NotNull UiContext ui);
}
