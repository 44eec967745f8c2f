package norterex;

/** Runs commands for the application actions (open repository, debug command). */
public interface CommandExecutor {
}
