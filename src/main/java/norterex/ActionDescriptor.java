package norterex;

/** The log window's name for an action id; every ActionDescriptor is an {@link ActionId}. */
public sealed interface ActionDescriptor permits ActionId {
}
