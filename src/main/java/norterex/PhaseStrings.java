package norterex;

/** Titles of the phase items. */
public final class PhaseStrings {

    public static String getPhaseOperationTitle() { return Messages.withEllipsis("Phase Actions"); }
}
