package norterex;

/** The cached file status of the view. */
public interface StatusCache {
}
