package norterex;

import org.jetbrains.annotations.NotNull;

/** The UI the Git-Flow services show their results in. */
public final class UiState {
    @NotNull
    private final UiContext ui;

    public UiState(@NotNull UiContext ui) {
        this.ui = ui;
    }
}
