package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.HintLabel;
import com.miratra.toolbar.gui.Icon;
import com.miratra.toolbar.gui.ToolbarButton;

/** A dialog with a message at the top, the subclass's content below it, a line for an error or a warning and OK/Cancel buttons. */
public abstract class ValidatingDialog extends BaseDialog {
    /** Runs the validator; add it to editors whose changes must be checked. */
    protected final EditorChangeListener validationListener;

    private final String message;
    private final EditorValidator validator;
    private final OkButton okButton = new OkButton();
    private Icon icon;
    private String key;
    private ToolbarButton owner;
    private int defaultWidth;
    private int defaultHeight;
    private String errorMessage;
    private String warning;
    private Label iconLabel;
    private Label statusLabel;
    private Composite main;

    protected ValidatingDialog(int style, @NotNull String title, @NotNull String message, @NotNull UiContext uiContext) {
        super(style | SWT.APPLICATION_MODAL, uiContext);
        this.message = message;
        this.validator = new EditorValidator(this::setErrorMessage);
        this.validationListener = editor -> validator.validate();
        setTitle(title);
    }

    public void setIcon(@Nullable Icon icon) {
        this.icon = icon;
        Shell shell = getShell();
        if (shell != null && !shell.isDisposed()) {
            shell.setImage(icon != null ? icon.getImage() : null);
            iconLabel.setImage(icon != null ? icon.getImage() : null);
        }
    }

    /** The OK button; its settings also apply to the buttons of later openings. */
    @NotNull
    public OkButton getOkButton() {
        return okButton;
    }

    /** key names the dialog in the preferences; the dialog opens over the owner's window. */
    public void configure(@NotNull String key, @NotNull ToolbarButton owner) {
        this.key = key;
        this.owner = owner;
    }

    /** As configure; width and height (at 96 dpi) are the size until the user changes it. */
    public void configureWithSize(@NotNull String key, int width, int height, @NotNull ToolbarButton owner) {
        configure(key, owner);
        this.defaultWidth = width;
        this.defaultHeight = height;
    }

    @NotNull
    public EditorValidator getEditorValidator() {
        return validator;
    }

    /** Shows the dialog and waits until it is closed; after OK the action performs. */
    public boolean open(@NotNull DialogAction action) {
        ToolbarButton parent = owner;
        int result = open(parent != null ? parent::getShell : DialogParent.DUMMY);
        if (result != ButtonIds.ok()) {
            return false;
        }
        action.perform();
        return true;
    }

    @NotNull
    protected abstract Control createContentArea(@NotNull Composite parent);

    /** Adds OK and Cancel. */
    protected void createButtons(@NotNull ButtonBar buttonBar) {
        okButton.attach(buttonBar.addButton(new DialogButton(this, okButton.getLabel(), ButtonIds.ok()), ButtonRole.OK));
        buttonBar.addButton(new DialogButton(this, "Cancel", ButtonIds.cancel()), ButtonRole.CANCEL);
    }

    /** Closes the dialog with OK unless there is an error. */
    protected void okPressed() {
        if (validator.hasEditors()) {
            validator.validate();
        }
        if (errorMessage == null) {
            super.buttonPressed(ButtonIds.ok());
        }
    }

    /** Enter in the dialog: presses OK. */
    protected void handleDefaultAction() {
        okPressed();
    }

    @Override
    protected void buttonPressed(int id) {
        if (id == ButtonIds.ok()) {
            okPressed();
        } else {
            super.buttonPressed(id);
        }
    }

    /** Shown in the status line; while it is set, OK is disabled. */
    public void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
        updateStatus();
    }

    /** Shown in the status line while there is no error. */
    public void setWarning(@Nullable String warning) {
        this.warning = warning;
        updateStatus();
    }

    @Override
    protected void buildContents(@NotNull Shell shell) {
        int scale = Dpi.getScale(shell);
        main = new Composite(shell, SWT.NONE);
        iconLabel = new Label(main, SWT.NONE);
        Label messageLabel = new Label(main, SWT.WRAP);
        messageLabel.setText(message);
        messageLabel.setData(HintLabel.WRAP_WIDTH, 60 * Dpi.getCharWidth(messageLabel));
        Control content = createContentArea(main);
        statusLabel = new Label(main, SWT.WRAP);
        statusLabel.setData(HintLabel.WRAP_WIDTH, 60 * Dpi.getCharWidth(statusLabel));
        ButtonBar buttonBar = new ButtonBar(main);
        createButtons(buttonBar);

        GridBuilder layout = GridBuilder.on(main);
        layout.applyMargins();
        layout.applyDefaults();
        int headerRow = layout.addRow();
        layout.addGapRow();
        int contentRow = layout.addGrowingRow();
        layout.addGapRow();
        int statusRow = layout.addRow();
        int buttonRow = layout.addRow();
        layout.placeAligned(iconLabel, headerRow, 0, true, true, false, false);
        layout.place(messageLabel, headerRow, 2);
        layout.placeSpanned(content, contentRow, 0, 1, 3);
        layout.placeSpanned(statusLabel, statusRow, 0, 1, 3);
        layout.placeSpanned(buttonBar.getControl(), buttonRow, 0, 1, 3);

        setIcon(icon);
        if (validator.hasEditors()) {
            validator.validate();
        } else {
            updateStatus();
        }
        installDefaultAction(shell);
        shell.addListener(SWT.Show, event -> applySize(shell, scale));
        shell.addListener(SWT.Dispose, event -> saveSize(shell));
    }

    /** Enter anywhere in the dialog but on a push button runs handleDefaultAction. */
    private void installDefaultAction(@NotNull Shell shell) {
        Display display = shell.getDisplay();
        Listener filter = event -> {
            if (event.detail != SWT.TRAVERSE_RETURN || !(event.widget instanceof Control control) || control.getShell() != shell) {
                return;
            }
            if (control instanceof Button button && (button.getStyle() & SWT.PUSH) != 0) {
                return;
            }
            event.doit = false;
            handleDefaultAction();
        };
        display.addFilter(SWT.Traverse, filter);
        shell.addListener(SWT.Dispose, event -> display.removeFilter(SWT.Traverse, filter));
    }

    private void updateStatus() {
        okButton.setEnabled(errorMessage == null);
        if (statusLabel == null || statusLabel.isDisposed()) {
            return;
        }
        String text = errorMessage != null ? errorMessage : warning;
        statusLabel.setText(text != null ? text : "");
        statusLabel.setForeground(errorMessage != null ? statusLabel.getDisplay().getSystemColor(SWT.COLOR_RED) : null);
        main.layout(true, true);
        // A longer message may need more lines than the dialog has room for: it grows, never shrinks.
        Shell shell = main.getShell();
        if (shell.isVisible()) {
            Point size = shell.getSize();
            Rectangle trim = shell.computeTrim(0, 0, 0, 0);
            int height = main.computeSize(shell.getClientArea().width, SWT.DEFAULT).y + trim.height;
            if (height > size.y) {
                shell.setSize(size.x, height);
            }
        }
    }

    private void applySize(@NotNull Shell shell, int scale) {
        Point size = shell.getSize();
        int width = defaultWidth > 0 ? defaultWidth * scale : size.x;
        int height = defaultHeight > 0 ? defaultHeight * scale : size.y;
        if (key != null) {
            width = Preferences.getInt(sizeKey("width"), 100, 10000, width);
            height = Preferences.getInt(sizeKey("height"), 100, 10000, height);
        }
        if (width == size.x && height == size.y) {
            return;
        }
        Shell parent = shell.getParent() instanceof Shell p ? p : null;
        Rectangle area = parent != null ? parent.getBounds() : shell.getDisplay().getPrimaryMonitor().getClientArea();
        shell.setBounds(area.x + (area.width - width) / 2, area.y + Math.max(0, (area.height - height) / 3), width, height);
    }

    private void saveSize(@NotNull Shell shell) {
        if (key != null) {
            Point size = shell.getSize();
            Preferences.setInt(sizeKey("width"), size.x);
            Preferences.setInt(sizeKey("height"), size.y);
        }
    }

    @NotNull
    private String sizeKey(@NotNull String dimension) {
        return "dialog." + key + "." + dimension;
    }

    /** The settings of a dialog's OK button, applied to the button whenever the dialog is open. */
    public static final class OkButton {
        private String text = "OK";
        private boolean enabled = true;
        private Button button;

        public void setText(@NotNull String text) {
            this.text = text;
            if (button != null && !button.isDisposed()) {
                button.setText(getLabel());
                button.getParent().layout(true);
            }
        }

        /** The text for the SWT button, where a single '&' would mark a mnemonic. */
        @NotNull
        String getLabel() {
            return text.replace("&", "&&");
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (button != null && !button.isDisposed()) {
                button.setEnabled(enabled);
            }
        }

        void attach(@NotNull Button button) {
            this.button = button;
            button.setEnabled(enabled);
        }
    }
}
