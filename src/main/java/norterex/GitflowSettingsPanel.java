/*
 * Builds a form with one labelled single-line text field per Git-Flow configuration key, plus a
 * Configure button. update loads the model from the page state and the repository's branches, then
 * fills the fields on the display thread. Pressing Configure copies the trimmed field texts into
 * the model and runs its apply step. The texts map links each key to its field and is filled by
 * createControl, so update only reaches fields once the form has been created.
 */
package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Git-Flow configuration of a repository as a form: the main and develop branch, the branch prefixes and the version tag prefix, written with Configure. */
public final class GitflowSettingsPanel implements SettingsPage.Section {
    /**
     * Each entry pairs a config key with its label; the array order is the order of the rows in
     * the form.
     */
    private static final String[][] FIELDS = {
        {"gitflow.branch.master", "Main branch:"},
        {"gitflow.branch.develop", "Develop branch:"},
        {"gitflow.prefix.feature", "Feature prefix:"},
        {"gitflow.prefix.bugfix", "Bugfix prefix:"},
        {"gitflow.prefix.release", "Release prefix:"},
        {"gitflow.prefix.hotfix", "Hotfix prefix:"},
        {"gitflow.prefix.support", "Support prefix:"},
        {"gitflow.prefix.versiontag", "Version tag prefix:"},
    };

    @NotNull
    private final PageContext pageContext;
    @NotNull
    private final GitflowContext context;
    @NotNull
    private final GitflowSettingsModel model;
    /**
     * Filled by createControl in FIELDS order and empty until then, so an earlier update sets no
     * text.
     */
    private final Map<String, Text> texts = new LinkedHashMap<>();

    public GitflowSettingsPanel(@NotNull PageContext pageContext, @NotNull GitflowContext context, @NotNull GitflowSettingsModel model) {
        this.pageContext = pageContext;
        this.context = context;
        this.model = model;
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite parent) {
        Group group = new Group(parent, SWT.NONE);
        group.setText("Git-Flow");
        group.setLayout(new GridLayout(2, false));
        for (String[] field : FIELDS) {
            new Label(group, SWT.NONE).setText(field[1]);
            Text text = new Text(group, SWT.BORDER | SWT.SINGLE);
            text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            texts.put(field[0], text);
        }
        Button configure = new Button(group, SWT.PUSH);
        configure.setText("Configure");
        configure.setToolTipText("Write these values to the repository's configuration and create a missing develop branch.");
        configure.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
        // Every field is copied, including unchanged ones, so apply receives the complete set of
        // keys; trimming turns a whitespace-only entry into an empty value.
        configure.addListener(SWT.Selection, event -> {
            for (Map.Entry<String, Text> entry : texts.entrySet()) {
                model.set(entry.getKey(), entry.getValue().getText().trim());
            }
            model.apply();
        });
        return group;
    }

    @Override
    public void update(@Nullable Object state) {
        // A state that is not a BranchSet, including null, loads only the defaults derived from
        // the local branches and the active branch.
        model.load(state instanceof BranchSet ? (BranchSet) state : null, context.getBranchModel().getLocalBranches(), context.getRepository().getActiveBranch());
        // The fields are set later on the display thread, and fields that are already disposed are
        // skipped. A key without a value shows an empty field.
        pageContext.getDisplay().asyncExec(() -> {
            for (Map.Entry<String, Text> entry : texts.entrySet()) {
                if (!entry.getValue().isDisposed()) {
                    String value = model.getValues().get(entry.getKey());
                    entry.getValue().setText(value != null ? value : "");
                }
            }
        });
    }
}
