package norterex;

/** The window part that hosts the view toolbars; it also arranges the views. */
public interface ToolbarHost extends Perspective {
}
