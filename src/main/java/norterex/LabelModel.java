package norterex;

import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

/** Colours of the journal graph: per branch kind for lines and commits, per ref for labels. */
public final class LabelModel {
    private static final RGB LOCAL = new RGB(0, 140, 0);
    private static final RGB REMOTE = new RGB(0, 90, 200);
    private static final RGB BEHIND = new RGB(150, 150, 150);
    private static final RGB AUXILIARY = new RGB(160, 0, 160);
    private static final RGB COMMON = new RGB(70, 70, 70);

    private volatile boolean useAuxiliaryColor;

    public void setUseAuxiliaryColor(boolean useAuxiliaryColor) {
        this.useAuxiliaryColor = useAuxiliaryColor;
    }

    @NotNull
    public RGB getColor(@NotNull BranchKind kind) {
        switch (kind) {
            case AHEAD:
                return LOCAL;
            case INCOMING:
                return REMOTE;
            case BEHIND:
                return BEHIND;
            case AUXILIARY:
                return useAuxiliaryColor ? AUXILIARY : COMMON;
            default:
                return COMMON;
        }
    }

    /** Label colour of a ref; auxiliary is true for the label of the auxiliary branch. */
    @NotNull
    public RGB getLabelColor(@NotNull BranchRef ref, boolean auxiliary) {
        if (auxiliary && useAuxiliaryColor) {
            return AUXILIARY;
        }
        if (ref.isTag()) {
            return new RGB(150, 110, 0);
        }
        return ref.isLocal() ? LOCAL : REMOTE;
    }
}
