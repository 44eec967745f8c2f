package norterex;

/** Whether a RepositoryMonitor watches its repository. */
public enum MonitorMode {
    DEFAULT,
    OFF
}
