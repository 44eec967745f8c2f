package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/** One commit of a log list. */
public interface LogEntry {
    @NotNull
    Date getDate();

    @NotNull
    String getMessage();
}
