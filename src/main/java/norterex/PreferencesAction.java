/*
 * Builds a modal SWT dialog with tabs each time it is shown. For every control whose value must be
 * stored, a Runnable is added to saves. OK runs all of them in order and closes the dialog, while
 * closing it any other way discards the edits. The General, Toolbar and Graph pages always appear
 * and write to Preferences. With a repository open, a shortcuts button and the Repository and
 * Git-Flow pages are added, and the Repository page writes to that repository's git config.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.eclipse.jgit.util.FS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The Preferences dialog; for the selected repository also its git config and Git-Flow pages.
 */
public class PreferencesAction extends ToolbarAction {
    final MainWindow window;
    /**
     * The name of the tab that execute opens. A name that matches no tab leaves the folder's
     * default selection.
     */
    private final String page;
    /**
     * Emptied at the start of each show and refilled while the controls are built, so only the
     * latest dialog's controls get written.
     */
    private final List<Runnable> saves = new ArrayList<>();

    public PreferencesAction(MainWindow window) {
        this(window, "Preferences", "General");
        // Only this constructor registers the action with the toolbar store. The three-argument
        // constructor used by subclasses does not.
        window.getToolbarStore().preferences = this;
    }

    PreferencesAction(MainWindow window, String title, String page) {
        super(title);
        this.window = window;
        this.page = page;
    }

    @Override
    protected void execute() {
        show(page);
    }

    void show(String page) {
        saves.clear();
        // APPLICATION_MODAL blocks input to the other windows while the dialog is open. open at
        // the end returns without waiting for the dialog to close.
        Shell shell = new Shell(window.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(getTitle());
        shell.setLayout(new GridLayout());
        TabFolder tabs = new TabFolder(shell, SWT.NONE);
        Composite general = page(tabs, "General");
        // The open-files limit ranges from 1 to 99 and is 3 when unset.
        spin(general, OpenFilesLimitStrings.getLimitLabel() + " … " + OpenFilesLimitStrings.getUnitLabel(), ExternalAction.LIMIT_KEY, 99, 3);
        Composite toolbar = page(tabs, "Toolbar");
        check(toolbar, "Compact toolbar (new windows)", true, "toolbar.compact");
        Table buttons = new Table(toolbar, SWT.CHECK | SWT.BORDER);
        MainMenuFactory menus = window.getMenuSet().getMainMenuFactory();
        // Lists each non-separator entry of a newly built main toolbar whose action is found. A
        // row is checked unless the store marks its action id as hidden.
        for (ToolbarModel.Entry entry : menus.createMainToolbar().getEntries()) {
            ActionItem item = entry.isSeparator() ? null : menus.getActions().getItem(entry.actionId());
            if (item != null) {
                TableItem row = new TableItem(buttons, SWT.NONE);
                row.setText(item.getLabel());
                row.setData(entry.actionId());
                row.setChecked(!window.getToolbarStore().isHidden(entry.actionId()));
            }
        }
        // On OK, stores the ids of the unchecked rows joined by ';'. When all rows are checked it
        // stores "" instead of removing the key.
        saves.add(() -> {
            StringJoiner hidden = new StringJoiner(";");
            for (TableItem row : buttons.getItems()) {
                if (!row.getChecked()) {
                    hidden.add(row.getData().toString());
                }
            }
            Preferences.setString(ToolbarStore.HIDDEN, hidden.toString());
        });
        Composite graph = page(tabs, "Graph");
        check(graph, "Straight first-parent chains", true, "journal.graph.straightFirstParentChains");
        // The commit limit ranges from 1 to 100000 and is 1000 when unset.
        spin(graph, "Most commits listed", "journal.maxRows", 100000, 1000);
        ScanRepository repository = window.getRoot().getRepository();
        if (repository != null) {
            button(general, "Shortcuts...").addListener(SWT.Selection, e -> customizeShortcuts(repository));
            NorteRexConfig config = NorteRexConfig.open(repository.getDirectory(), FS.DETECTED);
            Composite settings = page(tabs, "Repository");
            Text name = text(settings, "User name:", config.getValue(NorteRexConfig.USER_NAME));
            Text email = text(settings, "User email:", config.getValue(NorteRexConfig.USER_EMAIL));
            // Checked only when the effective rebase mode is REBASE. Any other mode shows
            // unchecked, and on OK the box's state goes to setPullRebase at local scope.
            Button rebase = check(settings, "Pull with rebase", config.getRebaseModeOrDefault(null, null) == RebaseMode.REBASE, null);
            Button tags = check(settings, "Fetch tags", config.isFetchTags(), null);
            saves.add(() -> {
                // read again: Configure may have written the gitflow keys since the dialog opened
                NorteRexConfig saved = NorteRexConfig.open(repository.getDirectory(), FS.DETECTED);
                // A field that is empty or only whitespace passes null instead of its text.
                saved.setValue(NorteRexConfig.USER_NAME, name.getText().isBlank() ? null : name.getText(), false);
                saved.setValue(NorteRexConfig.USER_EMAIL, email.getText().isBlank() ? null : email.getText(), false);
                saved.setPullRebase(rebase.getSelection(), ConfigScope.LOCAL);
                saved.setFetchTags(tags.getSelection());
                saved.save();
            });
            Composite gitflow = page(tabs, "Git-Flow");
            GitflowContext context = new GitflowContext(repository, GitflowOperation.Kind.CONFIGURE, window.getUiContext(), window.getJobs(), window.getCommandRunner(), new LogModel());
            // The settings page builds its controls into the Git-Flow tab through this
            // PageContext, which gives it the dialog's shell and display.
            new GitflowSettingsPage(PageCategory.GITFLOW, new SettingsStore(), GitflowOperation.forContext(context), new PageContext() {
                public Display getDisplay() {
                    return shell.getDisplay();
                }

                public Shell getShell() {
                    return shell;
                }

                public Composite getComposite() {
                    return gitflow;
                }
            }, new GitflowServices(context, new DisplayHost(shell.getDisplay())), context);
        }
        // Runs after all tabs exist, so a repository tab can also be the requested page.
        for (TabItem item : tabs.getItems()) {
            if (item.getText().equals(page)) {
                tabs.setSelection(item);
            }
        }
        // The saves run in the order the controls were built: General, Toolbar, Graph, then the
        // repository config.
        button(shell, "OK").addListener(SWT.Selection, e -> {
            saves.forEach(Runnable::run);
            shell.close();
        });
        shell.pack();
        shell.open();
    }

    /** Customize Shortcuts of the menus; ToolbarStore gives them to new windows. */
    private void customizeShortcuts(ScanRepository repository) {
        // One placeholder action per menu item carries the item's label. Each label is paired with
        // its current accelerator text, or with null when the accelerator is 0.
        ActionTreeModel shortcuts = new ActionTreeModel();
        ActionGroup items = new ActionGroup();
        for (ActionItem item : window.getMenuSet().getMainMenuFactory().getActions().getItems()) {
            items.add(new ToolbarAction(item.getLabel()) {
            });
            shortcuts.setAccelerator(item.getLabel(), item.getAccelerator() != 0 ? WindowMenus.acceleratorText(item.getAccelerator()) : null);
        }
        // Passes the model, the placeholders and the window's real actions to IndexedUpdateTask
        // under the ToolbarStore.SHORTCUTS key, and runs it at once.
        new IndexedUpdateTask(repository.getHandle(), ToolbarStore.SHORTCUTS, shortcuts, items, window.getActions(), new ColumnModel("Action", "Shortcut"),
                window::getShell, new SettingsStore(), window.getUiContext()).run(new int[] {0});
    }

    private static Composite page(TabFolder tabs, String name) {
        TabItem item = new TabItem(tabs, SWT.NONE);
        Composite page = new Composite(tabs, SWT.NONE);
        // Each page has two columns so every label sits beside its control.
        page.setLayout(new GridLayout(2, false));
        item.setText(name);
        item.setControl(page);
        return page;
    }

    private static Button button(Composite parent, String label) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        return button;
    }

    /** A check box; with a key it shows and saves that preference. */
    private Button check(Composite page, String label, boolean value, String key) {
        Button button = new Button(page, SWT.CHECK);
        button.setText(label);
        // With a key, the stored preference is shown and value is only its default. Without a key,
        // value is shown as it is and the box is never saved.
        button.setSelection(key != null ? Preferences.getBoolean(key, value) : value);
        // An empty label fills the second column so the next control starts on a new row.
        new Label(page, SWT.NONE);
        if (key != null) {
            saves.add(() -> Preferences.setBoolean(key, button.getSelection()));
        }
        return button;
    }

    private void spin(Composite page, String label, String key, int max, int value) {
        new Label(page, SWT.NONE).setText(label);
        Spinner spinner = new Spinner(page, SWT.BORDER);
        // The stored value is clamped to 1..max, with no decimal digits, a step of 1 and a page
        // step of 10.
        spinner.setValues(Preferences.getInt(key, 1, max, value), 1, max, 0, 1, 10);
        saves.add(() -> Preferences.setInt(key, spinner.getSelection()));
    }

    private static Text text(Composite page, String label, String value) {
        new Label(page, SWT.NONE).setText(label);
        Text text = new Text(page, SWT.BORDER);
        text.setText(value != null ? value : "");
        // A width hint of 300 pixels keeps the text fields from shrinking to the width of their
        // content.
        text.setLayoutData(new GridData(300, SWT.DEFAULT));
        return text;
    }
}
