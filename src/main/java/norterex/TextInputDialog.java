/*
 * Shows a dialog with one labelled text field whose validator runs on each change: it trims the
 * text, with blank becoming an empty string, stores it as value, and turns a non-null checker
 * result into a ValidationException that keeps OK disabled. ask opens the dialog with an action
 * that does nothing and returns the stored value only when open reports success.
 */
package norterex;

import java.util.function.Function;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks for one line of text, such as a branch or tag name; OK stays disabled while the checker reports an error. */
public final class TextInputDialog extends ValidatingDialog {
    private final String label;
    private final String initialValue;
    private final Function<String, String> checker;
    private TextField field;
    private String value;

    public TextInputDialog(@NotNull String title, @NotNull String message, @NotNull String label, @NotNull String initialValue,
            @NotNull Function<String, String> checker, @NotNull UiContext ui) {
        super(SWT.RESIZE, title, message, ui);
        this.label = label;
        this.initialValue = initialValue;
        this.checker = checker;
    }

    /** Shows the dialog; the entered text after OK, null after Cancel. */
    public @Nullable String ask() {
        // The action has nothing to do, since value was already stored by the validator.
        return open(new DialogAction() {
            @Override
            protected void perform() {
            }
        }) ? value : null;
    }

    @Override
    protected @NotNull Control createContentArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText(label);
        // Created without a completion provider, so no proposal popup appears.
        field = TextField.create(null, area);
        field.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        field.setText(initialValue);
        // Each change in the field triggers validation through the dialog's listener.
        field.addChangeListener(validationListener);
        getEditorValidator().register(field, editor -> {
            String text = field.getNonEmptyText();
            // For example "  v1 " becomes "v1" and a blank entry becomes "".
            value = text != null ? text.trim() : "";
            // The checker returns null for an acceptable value or an error message, which becomes
            // the exception's text.
            String error = checker.apply(value);
            if (error != null) {
                throw new ValidationException(error);
            }
        });
        return area;
    }
}
