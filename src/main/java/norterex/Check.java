package norterex;

/** The checks of {@link Assert}. */
public final class Check extends Assert {
}
