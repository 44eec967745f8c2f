package norterex;

/** The helpers of {@link ValueEncoder}. */
public final class StringUtil extends ValueEncoder {
}
