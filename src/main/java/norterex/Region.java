package norterex;

/** Where a panel goes on a settings page besides its main panel: the growing middle or the bottom. */
public enum Region {
    TREE, FOOTER
}
