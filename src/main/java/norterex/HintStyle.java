package norterex;

import org.eclipse.swt.SWT;

/** Colours of a hint shown by a Highlighter, as SWT system colour ids. */
public enum HintStyle {
    DEFAULT(SWT.COLOR_INFO_BACKGROUND, SWT.COLOR_INFO_FOREGROUND);

    private final int background;
    private final int foreground;

    HintStyle(int background, int foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public int getBackground() {
        return background;
    }

    public int getForeground() {
        return foreground;
    }
}
