package norterex;

/** The application's main frame as the window actions see it; passed to the actions it owns. */
public interface MainFrame {
}
