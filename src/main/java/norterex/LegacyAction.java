/*
 * Debug action labelled "Log File Monitor State", given the repository root.
 */
package norterex;

final class LegacyAction extends DebugAction {
    LegacyAction(RepositoryState root, StatusCache statusCache) {
        super("Log File Monitor State", root);
    }
}
