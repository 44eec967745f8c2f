package norterex;

import org.eclipse.swt.SWT;

import com.miratra.toolbar.gui.Keys;

/** The shortcut of Copy Relative Path: primary modifier + Shift + C. */
public final class CopyPathShortcut {
    public static final int MODIFIERS = Keys.PRIMARY_MODIFIER | SWT.SHIFT;
    public static final int KEY = 'C';
}
