/*
 * Marker type for the revisions stored on Nodes; it adds no members to Revision.
 */
package norterex;

public interface ResolvedRevision extends Revision {
}
