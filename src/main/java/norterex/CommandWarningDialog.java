/*
 * A sheet dialog shows a command's outcome: an icon, a bold headline, optional wrapped details
 * and, when the session has output, a read-only monospace copy of it. That copy has a context menu
 * for copying and word wrap. When a suppression store is given, a checkbox suppresses or restores
 * every key in suppressedKeys together, and Close is the default button. The wrap choice is read
 * from the shared settings under output.wordWrap, which WordWrapAction writes back.
 */
package norterex;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.Labels;
import com.miratra.toolbar.gui.PopupMenu;
import com.miratra.toolbar.gui.Sizes;
import com.miratra.toolbar.gui.Widgets;

final class CommandWarningDialog extends BaseDialog {
    private final DialogIcon icon;
    private final String message;
    private final String detail;
    private final OutputSession session;
    /**
     * Null means no suppression checkbox; CommandRunner passes a store only when every error line
     * matched a pattern.
     */
    private final SuppressionStore preferences;
    private final Set suppressedKeys;
    /**
     * Package-visible so WordWrapAction can store the wrap toggle.
     */
    final Settings settings;

    public CommandWarningDialog(@NotNull DialogIcon icon, @Nullable String title, String message, @Nullable String detail, OutputSession session, @Nullable SuppressionStore preferences, @NotNull Set suppressedKeys, @NotNull Settings settings, @NotNull UiContext uiContext) {
        super(SWT.SHEET | SWT.DIALOG_TRIM | SWT.RESIZE, uiContext);

        this.detail = detail;
        this.session = session;
        this.message = message;
        this.icon = icon;
        this.preferences = preferences;
        this.suppressedKeys = suppressedKeys;
        this.settings = settings;
        setTitle(title);
    }

    @Override
    protected void buildContents(@NotNull Shell shell) {
        Composite dialog = Widgets.createComposite(shell);
        Control messageArea = this.createMessageArea(dialog);
        ButtonBar buttonBar = new ButtonBar(dialog);
        if (this.preferences != null) {
            // The label counts the keys: one key gives "this warning", three give "these 3
            // warnings".
            int count = this.suppressedKeys.size();
            StringBuilder label = new StringBuilder();
            label.append("Don't show again for ");
            if (count == 1) {
                label.append("this warning");
            } else {
                label.append("these ");
                label.append(count);
                label.append(" warnings");
            }

            Button button = buttonBar.addCheckbox(label.toString());
            WidgetDecorator.getInstance().register(button);
            // Each toggle writes the checkbox state to every key, so unchecking restores them all;
            // the store is written at once, on selection.
            button.addListener(SWT.Selection, (event) -> {
                Iterator itr = this.suppressedKeys.iterator();

                while(itr.hasNext()) {
                    String key = (String)itr.next();
                    this.preferences.setSuppressed(key, button.getSelection());
                }

            });
        }

        this.setDefaultButton(buttonBar.addButton(new DialogButton(this, Messages.getCloseLabel(), CANCEL), ButtonRole.CANCEL));
        DialogLayout.apply(messageArea, buttonBar.getControl(), dialog);
    }

    @NotNull
    private Control createMessageArea(@NotNull Composite parent) {
        // scale multiplies the 700-pixel wrap width and both output size caps.
        int scale = Dpi.getScale(parent);

        @NotNull Composite messagePanel = Widgets.createComposite(parent);
        Control header = icon.createControl(messagePanel);
        Control message = Labels.create(this.message, Colors.getFonts().getBoldFont(), messagePanel);
        Control details = null;
        if (this.detail != null) {
            details = Labels.createWrapped(this.detail, Colors.getFonts().getDefaultFont(), 700 * scale, messagePanel);
        }

        StyledText output = null;
        if (this.session.hasOutput()) {
            output = this.createOutputText(scale, messagePanel);
        }

        GridBuilder layout = GridBuilder.create(messagePanel);
        layout.applyMargins();
        layout.applySpacing();
        layout.applyDefaults();
        // In both layouts the icon sits in column 0 and the headline in column 2 of the first row;
        // details, when present, go to column 2 of a later row after a gap row.
        if (details != null) {
            int headerRow = layout.addRow();
            layout.addGapRow();
            int detailsRow = layout.addDefaultRow();
            layout.placeSpannedAligned(header, headerRow, 0, 3, 1, true, false, false, false);
            layout.placeAligned(message, headerRow, 2, true, true, false, false);
            layout.place(details, detailsRow, 2);
        } else {
            int row = layout.addFillRow();
            layout.place(header, row, 0);
            layout.placeAligned(message, row, 2, true, true, true, false);
        }

        // The output text goes into a growing row after a gap, so resizing the dialog enlarges it.
        if (output != null) {
            layout.addGapRow();
            layout.placeSpanned(output, layout.addGrowingRow(), 0, 1, 3);
        }

        return messagePanel;
    }

    private StyledText createOutputText(int scale, Composite parent) {
        StyledText output = Widgets.createStyledText(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
        output.setFont(Colors.getFonts().getMonospaceFont());
        this.session.copyTo(output);
        Point size = Sizes.getPreferredSize(output);
        // Caps the preferred size at 700 by 300 times scale; at scale 1, a 1200 by 150 preferred
        // size becomes 700 by 150.
        Sizes.setPreferredSize(output, new Point(Math.min(700 * scale, size.x), Math.min(300 * scale, size.y)));
        // Wrapping starts from the saved output.wordWrap setting, false when unset.
        output.setWordWrap(this.settings.getBoolean("output.wordWrap", false));
        // OutputMenu builds the context menu, whose actions copy text and toggle wrapping.
        output.setMenu((new PopupMenu(output.getShell(), new OutputMenu(this, output))).createMenu());
        return output;
    }

}
