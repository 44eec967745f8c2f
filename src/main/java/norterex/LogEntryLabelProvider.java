package norterex;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Shows a log entry as its date, formatted with the owner's date format, then " - ", then its
 * message.
 */
class LogEntryLabelProvider extends LabelProvider {
    final ModelHolder owner;

    LogEntryLabelProvider(ModelHolder owner, String str, Composite parent) {
        super(str, parent);
        this.owner = owner;
    }

    @NotNull
    protected String formatLabel(@NotNull LogEntry argument) {
        String label = this.owner.formats.getSettings().getDateFormat().format(argument.getDate()) + " - " + argument.getMessage();
        return label;
    }

    @NotNull
    @Override
    protected String getText(@NotNull Object inputObject) {
        // Throws ClassCastException for any input other than a LogEntry.
        String label = formatLabel((LogEntry) inputObject);
        return label;
    }
}
