package norterex;

/** The kind of a model node: the (sub)repository it belongs to. */
public interface ObjectType {
}
