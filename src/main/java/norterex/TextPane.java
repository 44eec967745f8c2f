/*
 * Wraps a read-only, multi-line, scrolling StyledText; diff mode turns wrapping off and switches
 * to the monospace font, and leaving it restores the default font.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Colors;

/** A read-only text widget. */
public class TextPane {
    private final StyledText text;
    private boolean diffMode;

    public TextPane(@NotNull Composite parent) {
        text = new StyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        text.setEditable(false);
    }

    @NotNull
    public StyledText getText() {
        return text;
    }

    public void setDiffMode(boolean diffMode) {
        this.diffMode = diffMode;
        if (diffMode) {
            text.setWordWrap(false);
            text.setFont(Colors.getFonts().getMonospaceFont());
        } else {
            // A null font gives the widget's default font; leaving diff mode keeps wrapping off
            // until setWordWrap turns it on.
            text.setFont(null);
        }
    }

    public void setWordWrap(boolean wrap) {
        text.setWordWrap(wrap);
    }
}
