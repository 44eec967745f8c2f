package norterex;

/** The checks of {@link Assert}. */
public final class Checks extends Assert {
}
