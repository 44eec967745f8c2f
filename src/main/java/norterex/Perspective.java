package norterex;

/** The arrangement of the window's views, as the perspective actions change it. */
public interface Perspective {
    /** Restores the default arrangement of the views. */
    void reset();

    /** Stores the current arrangement as the one the window starts with. */
    void save();

    /** Maximizes the active view, or restores it when it is maximized. */
    void toggleMaximizeView();

    void activateNextView();

    void activatePreviousView();
}
