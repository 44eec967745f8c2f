package norterex;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/** Prepares the text widget of each diff pane after the view created it (font, key bindings, accessibility), so the panes look like the other text views of the host. */
public interface PaneRenderer {

    void configure(@NotNull StyledText text);
}
