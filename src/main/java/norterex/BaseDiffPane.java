/*
 * Base class for the two panes of a diff. It passes its collaborators to DiffTextPane, rejects
 * null ones and switches the pane into diff mode.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;

public abstract class BaseDiffPane extends DiffTextPane {
    protected BaseDiffPane(String tag, Composite targetComposite, LineColorizer lineColorizer, BusyIndicator busySpinner, ChangeMarkers lineStyler, LineSelectionInfo lineSelectionInfo) {
        // Java requires the superclass call to come first, so DiffTextPane receives the arguments
        // before the null checks below run. A null argument still ends construction with
        // IllegalArgumentException.
        super(tag, targetComposite, lineColorizer, busySpinner, lineStyler, lineSelectionInfo);
        if (tag == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (targetComposite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (lineColorizer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (busySpinner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (lineStyler == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        if (lineSelectionInfo == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        // Diff mode is switched on only after all six arguments have passed the checks.
        setDiffMode(true);
    }

    /**
     * Works only when the pane's colorizer is a StyledLineColorizer; any other colorizer raises
     * ClassCastException.
     */
    public LineStyle getColors() {
        return ((StyledLineColorizer) this.getLineColorizer()).getLineStyle();
    }
}
