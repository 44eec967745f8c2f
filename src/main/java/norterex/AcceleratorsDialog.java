/*
 * Builds and runs a modal SWT dialog in which each row pairs an action's label with its shortcut
 * text, which is edited through one text box below the table. Edits go into a shortcuts list kept
 * parallel to the sorted actions and reach the ActionTreeModel only when OK is pressed; Cancel
 * drops them. Both buttons write the current column widths back to the ColumnModel. show blocks in
 * its own event loop until the shell is disposed.
 */
package norterex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import com.miratra.common.gui.DialogHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/** Modal dialog that lists actions with their keyboard shortcuts and lets the user change them. */
public final class AcceleratorsDialog {
    @NotNull
    private final ActionTreeModel model;
    @NotNull
    private final RepositoryModel repository;
    @NotNull
    private final ActionContext context;
    @NotNull
    private final ColumnModel columns;
    /**
     * Sorted by display label, ignoring case; row i of the table, this list and the shortcuts list
     * in show all refer to the same action.
     */
    @NotNull
    private final List<AppAction> actions;
    /**
     * Rows to preselect; cloned in the constructor so later changes by the caller do not reach the
     * dialog.
     */
    @NotNull
    private final int[] indices;
    @NotNull
    private final DialogHost dialogHost;
    @NotNull
    private final UI ui;

    public AcceleratorsDialog(@NotNull ActionTreeModel model, @NotNull RepositoryModel repository, @NotNull ActionContext context, @NotNull ColumnModel columns, @NotNull Set actions, @NotNull int[] indices, @NotNull DialogHost dialogHost, @NotNull UI ui) {
        this.model = model;
        this.repository = repository;
        this.context = context;
        this.columns = columns;
        this.actions = new ArrayList<>((Set<AppAction>) actions);
        this.actions.sort(Comparator.comparing(AcceleratorsDialog::getLabel, String.CASE_INSENSITIVE_ORDER));
        this.indices = indices.clone();
        this.dialogHost = dialogHost;
        this.ui = ui;
    }

    public void show(@NotNull DialogCallback callback) {
        // The shell from ui wins and dialogHost's shell is the fallback; with neither, the dialog
        // becomes a top-level shell on the default display.
        Shell parent = ui.getShell() != null ? ui.getShell() : dialogHost.getShell();
        Display display = parent != null ? parent.getDisplay() : Display.getDefault();
        Shell shell = parent != null ? new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE) : new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        shell.setText("Customize Shortcuts - " + repository.getDirectory().getName());
        shell.setLayout(new GridLayout(1, false));

        Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // At most two columns are made, label and shortcut, even if the column model holds more.
        for (int column = 0; column < Math.min(2, columns.getCount()); column++) {
            TableColumn tableColumn = new TableColumn(table, SWT.LEFT);
            tableColumn.setText(columns.getTitle(column));
            tableColumn.setWidth(columns.getWidth(column));
        }
        // Parallel to actions; an action with no stored shortcut gets an empty string, so indices
        // stay aligned and the cell shows nothing.
        List<String> shortcuts = new ArrayList<>();
        for (AppAction action : actions) {
            String shortcut = model.getAccelerator(action.getId());
            shortcuts.add(shortcut != null ? shortcut : "");
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(new String[]{getLabel(action), shortcuts.get(shortcuts.size() - 1)});
            item.setData(action);
        }

        Composite editor = new Composite(shell, SWT.NONE);
        editor.setLayout(new GridLayout(2, false));
        editor.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        new Label(editor, SWT.NONE).setText("Shortcut:");
        Text shortcutText = new Text(editor, SWT.BORDER | SWT.SINGLE);
        shortcutText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The table is single-selection, so the selection index is the one edited row; -1 clears
        // the box.
        table.addListener(SWT.Selection, e -> {
            int row = table.getSelectionIndex();
            shortcutText.setText(row >= 0 ? shortcuts.get(row) : "");
        });
        // Fires on typing and also on setText from the selection handler; the trimmed text
        // replaces both the list entry and the second cell of the selected row.
        shortcutText.addListener(SWT.Modify, e -> {
            int row = table.getSelectionIndex();
            if (row >= 0) {
                shortcuts.set(row, shortcutText.getText().trim());
                table.getItem(row).setText(1, shortcuts.get(row));
            }
        });

        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(2, true));
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        Button ok = new Button(buttons, SWT.PUSH);
        ok.setText("OK");
        ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button cancel = new Button(buttons, SWT.PUSH);
        cancel.setText("Cancel");
        cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Writes every row, including unchanged ones; setAccelerator removes the entry for a blank
        // shortcut. The callback runs after the shell is closed, and only on OK.
        ok.addListener(SWT.Selection, e -> {
            for (int row = 0; row < actions.size(); row++) {
                model.setAccelerator(actions.get(row).getId(), shortcuts.get(row));
            }
            rememberWidths(table);
            shell.close();
            callback.accept();
        });
        cancel.addListener(SWT.Selection, e -> {
            rememberWidths(table);
            shell.close();
        });
        shell.setDefaultButton(ok);

        // Only the first index is bounds-checked, because only it is read from shortcuts to fill
        // the text box.
        if (indices.length > 0 && indices[0] < actions.size()) {
            table.setSelection(indices);
            shortcutText.setText(shortcuts.get(indices[0]));
            table.showSelection();
        }
        shell.setSize(520, 480);
        shell.open();
        // Blocks the caller until the shell is disposed, so show returns only after OK, Cancel or
        // closing the window.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private void rememberWidths(Table table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            columns.setWidth(column, table.getColumn(column).getWidth());
        }
    }

    @NotNull
    private static String getLabel(@NotNull AppAction action) {
        // Falls back from label to title to the id; '&' mnemonic markers are removed, so "&Fetch"
        // sorts and shows as "Fetch".
        String label = action.getLabel() != null ? action.getLabel() : action.getTitle();
        return label != null ? label.replace("&", "") : action.getId();
    }
}
