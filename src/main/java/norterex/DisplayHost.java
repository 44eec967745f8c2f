package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** The display whose thread runs the UI work of a service. */
public final class DisplayHost {
    @NotNull
    private final Display display;

    public DisplayHost(@NotNull Display display) {
        this.display = display;
    }
}
