/*
 * Diff view whose left and right headers are bordered composites, each holding one label whose
 * text is set through setLeftText and setRightText. The constructor installs an
 * ApplyMenuContributor as the view's menu contributor. The header factory methods fill the label
 * fields, so each text setter works only after its header has been created; before that the label
 * is null.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public final class DiffHeaderPanel extends DiffView {
    private Label leftLabel;
    private Label rightLabel;

    public DiffHeaderPanel(Composite container, boolean enableSnapshot, boolean enableRemoteDiff, CompareHost compareService, PaneRenderer panelRenderer, StateConsumer stateConsumer) {
        super(container, enableSnapshot, enableRemoteDiff, true, false, true, true, compareService, panelRenderer, stateConsumer);
        // These checks run after the superclass constructor has already received the arguments.
        // Argument 3 is compareService because positions count from zero.
        if (container == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (compareService == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (panelRenderer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        if (stateConsumer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        this.setMenuContributor(new ApplyMenuContributor());
    }

    @Override
    protected Control createLeftHeader(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        var comp = new Composite(parent, SWT.NONE);
        this.leftLabel = this.createLabel(comp);
        return comp;
    }

    @Override
    protected Control createRightHeader(Composite parent) {
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        var comp = new Composite(parent, SWT.NONE);
        this.rightLabel = this.createLabel(comp);
        return comp;
    }

    public void setLeftText(String text) {
        this.leftLabel.setText(text);
    }

    public void setRightText(String text) {
        this.rightLabel.setText(text);
    }

    /**
     * Each header composite paints its own border through BorderPainter. The two-pixel margins of
     * the one-column grid keep the label off that border line, and the label fills the width and
     * is centered vertically.
     */
    private Label createLabel(Composite comp) {
        comp.addListener(SWT.Paint, new BorderPainter(this));
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        comp.setLayout(layout);
        Label label = new Label(comp, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        return label;
    }
}
