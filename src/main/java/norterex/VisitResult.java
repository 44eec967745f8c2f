/*
 * Tells Node.accept how to continue after a visit: RECURSE descends into children, JUST_POST_VISIT
 * skips them but still calls postVisit, and SKIP ends the node without postVisit.
 */
package norterex;

public enum VisitResult {
    RECURSE,
    JUST_POST_VISIT,
    SKIP;
}
