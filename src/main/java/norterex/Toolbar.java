package norterex;

/** The main window's name for a toolbar model (not the widget com.miratra.toolbar.gui.Toolbar). */
public final class Toolbar extends ToolbarModel {
}
