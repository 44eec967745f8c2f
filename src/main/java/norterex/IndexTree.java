package norterex;

/** The status tree an index walk builds. */
class IndexTree extends StatusTreeBuilder {
}
