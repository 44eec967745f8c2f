/*
 * Label provider that shows a log entry as its date, formatted with the owner's date format, then
 * " - " and the message.
 */
package norterex;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class LogEntryLabelProvider extends LabelProvider {
    final ModelHolder owner;

    LogEntryLabelProvider(ModelHolder owner, String text, Composite parent) {
        super(text, parent);
        this.owner = owner;
    }

    @NotNull
    protected String formatLabel(@NotNull LogEntry entry) {
        // Looks up the date format through the owner's settings on every call rather than keeping
        // one.
        return this.owner.formats.getSettings().getDateFormat().format(entry.getDate()) + " - " + entry.getMessage();
    }

    @NotNull
    @Override
    protected String getText(@NotNull Object inputObject) {
        // Casts without checking, so the input must be a LogEntry.
        return formatLabel((LogEntry) inputObject);
    }
}
