package norterex;

/** The view that hosts the search; it also runs the application's commands. */
public interface SearchHost extends CommandExecutor {
}
