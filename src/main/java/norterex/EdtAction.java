package norterex;

import org.jetbrains.annotations.NotNull;

/** The part of a job's result that must run on the UI thread, e.g. showing a dialog. */
@FunctionalInterface
public interface EdtAction {
    void runInEdt(@NotNull UiContext ui);
}
