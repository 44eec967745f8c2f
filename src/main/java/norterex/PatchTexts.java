package norterex;

/** Texts of the patch items. */
public final class PatchTexts {

    public static String applyPatchLabel() { return Messages.withEllipsis("Apply Patch"); }
}
