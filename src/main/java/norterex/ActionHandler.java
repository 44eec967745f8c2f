/*
 * Marker interface with no methods; implementers provide nothing beyond the type.
 */
package norterex;

public interface ActionHandler {
}
