package norterex;

/** The build server the build actions report to. */
public interface BuildHost {
}
