/*
 * Chooses and runs a Git-Flow step for one repository. kindOf turns the generic GIT_FLOW request
 * into a concrete kind by reading the repository's BranchSet and active branch, and forContext
 * builds the matching Configure, Start or Finish subclass. A caller may narrow the target with
 * configure before calling run. Each run checks its inputs first and asks the user through SWT
 * dialogs when a window is open. It then hands a GitWork lambda to runCommands, which executes it
 * in a job against a GitRepository opened on the chosen work tree.
 */
package norterex;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Git-Flow operation on a repository, done with plain git commands in a job whose output shows in the Output view: configuring Git-Flow (git config gitflow.*, creating the develop branch), starting a topic branch (git checkout -b prefix/name base) and finishing one (merging it with --no-ff into develop, for releases and hotfixes into the main branch too with a version tag, then deleting it). */
public abstract class GitflowOperation implements PendingAction {

    /** The operations of the Git-Flow menu. */
    public enum Kind {
        /**
         * Only GIT_FLOW and CONFIGURE have no prefix key; every other kind names the BranchSet key
         * of its topic branch, which Start and Finish need.
         */
        GIT_FLOW("Git-Flow", null),
        CONFIGURE("Configure Git-Flow", null),
        START_FEATURE("Start Feature", BranchSet.FEATURE),
        FINISH_FEATURE("Finish Feature", BranchSet.FEATURE),
        START_RELEASE("Start Release", BranchSet.RELEASE),
        FINISH_RELEASE("Finish Release", BranchSet.RELEASE),
        START_HOTFIX("Start Hotfix", BranchSet.HOTFIX),
        FINISH_HOTFIX("Finish Hotfix", BranchSet.HOTFIX),
        START_SUPPORT("Start Support Branch", BranchSet.SUPPORT);

        @NotNull
        private final String label;
        @Nullable
        private final String prefixKey;

        Kind(@NotNull String label, @Nullable String prefixKey) {
            this.label = label;
            this.prefixKey = prefixKey;
        }

        @NotNull
        public String getLabel() {
            return label;
        }

        /** The kind of topic branch (a BranchSet prefix key), null for none. */
        @Nullable
        public String getPrefixKey() {
            return prefixKey;
        }

        public boolean isFinish() {
            return this == FINISH_FEATURE || this == FINISH_RELEASE || this == FINISH_HOTFIX;
        }

        /** Whether the head is a branch of this operation's kind. */
        public boolean isOn(@Nullable BranchSet branches, @Nullable BranchRef head) {
            // False when any input is null; otherwise a plain prefix test on the short name, so
            // with a prefix "feature/" a head "feature/login" is on both START_FEATURE and
            // FINISH_FEATURE.
            return branches != null && head != null && prefixKey != null && head.getShortName().startsWith(branches.getPrefix(prefixKey));
        }
    }

    /** Git commands of an operation, run in its job. */
    @FunctionalInterface
    protected interface GitWork {
        void run(@NotNull GitRepository git, @NotNull CommandListener listener) throws ProcessException;
    }

    @NotNull
    protected final GitflowContext context;
    @NotNull
    protected final Kind kind;
    /**
     * Starts as the repository's work tree; configure may switch it to an existing subdirectory,
     * and Start and Finish read branches from it.
     */
    @NotNull
    private File workTree;
    @Nullable
    private String name;
    @Nullable
    private Selection selection;

    protected GitflowOperation(@NotNull GitflowContext context, @NotNull Kind kind) {
        this.context = context;
        this.kind = kind;
        this.workTree = context.getRepoAccess().getWorkTree();
    }

    /** Whether operations can ask the user: the window is open. */
    public static boolean isAvailable(@NotNull UiContext ui) {
        return ui.getShell() != null;
    }

    /** The operation the context asks for; for GIT_FLOW the one that fits the repository now. */
    @NotNull
    public static Kind kindOf(@NotNull GitflowContext context) {
        Kind kind = context.getKind();
        // Only GIT_FLOW is resolved; any other kind is returned as asked, even when the repository
        // lacks a Git-Flow configuration.
        if (kind != Kind.GIT_FLOW) {
            return kind;
        }
        BranchSet branches = readBranches(context.getRepoAccess().getWorkTree());
        // Unreadable branch settings mean Git-Flow must be configured first.
        if (branches == null) {
            return Kind.CONFIGURE;
        }
        BranchRef head = context.getRepository().getActiveBranch();
        // Finish kinds are tried in the order feature, release, hotfix; the first whose prefix
        // matches the head wins, and a head on no topic branch starts a feature.
        for (Kind finish : new Kind[] {Kind.FINISH_FEATURE, Kind.FINISH_RELEASE, Kind.FINISH_HOTFIX}) {
            if (finish.isOn(branches, head)) {
                return finish;
            }
        }
        return Kind.START_FEATURE;
    }

    @Nullable
    public static GitflowOperation forContext(@NotNull GitflowContext context) {
        Kind kind = kindOf(context);
        if (kind == Kind.CONFIGURE) {
            return new Configure(context);
        }
        // Every kind but CONFIGURE needs readable branch settings; for example an explicit
        // START_RELEASE on a repository where readBranches fails yields null.
        if (readBranches(context.getRepoAccess().getWorkTree()) == null) {
            return null;
        }
        return kind.isFinish() ? new Finish(context, kind) : new Start(context, kind);
    }

    @Nullable
    static BranchSet readBranches(@NotNull File workTree) {
        // Opens the repository just for this read, and try-with-resources closes it; a
        // ProcessException is reported as null.
        try (JGitRepository repository = JGitRepository.open(workTree)) {
            return BranchSet.create(repository, null);
        } catch (ProcessException e) {
            return null;
        }
    }

    /** Sets what the operation works on. */
    public void configure(@Nullable Path ownerId, @Nullable String name, @Nullable Selection selection, @Nullable Integer line) {
        File root = context.getRepoAccess().getWorkTree();
        // A null, root or non-directory ownerId leaves workTree as it was, so a subdirectory
        // chosen earlier stays in effect.
        if (ownerId != null && !ownerId.isRoot() && new File(root, ownerId.getNativePath()).isDirectory()) {
            workTree = new File(root, ownerId.getNativePath());
        }
        this.name = name;
        this.selection = selection;
    }

    @NotNull
    protected File getWorkTree() {
        return workTree;
    }

    @Nullable
    protected String getProposedName() {
        return name;
    }

    @Nullable
    protected Selection getSelection() {
        return selection;
    }

    /** Runs the git commands as a command in the Output view; the window hears of their results. */
    protected void runCommands(@NotNull String title, @NotNull GitWork work) {
        // The work tree is copied now, so a later configure call cannot change the directory of a
        // job already queued.
        File directory = workTree;
        CommandSpec spec = new CommandSpec(title, OutputPatterns.merge("gitflow", context.getSettings()), title + " done.", false);
        context.getProgress().getJobRunner().runCommand(spec, new CommandHandler() {
            @NotNull
            @Override
            public Set getTypes() {
                // Declares RepositoryFactory as the only argument type; handle relies on this and
                // casts its argument to it.
                return Collections.singleton(RepositoryFactory.class);
            }

            @Nullable
            @Override
            public EdtAction handle(@Nullable Object argument, @NotNull CommandProgress progress, @NotNull CommandListener listener, @NotNull Context jobContext, @NotNull Options options) throws ProcessException {
                // The repository is closed when the work finishes or throws; a ProcessException
                // propagates out of handle, and returning null means no UI action follows.
                try (GitRepository git = ((RepositoryFactory) argument).create(new RepositoryLocation(directory))) {
                    work.run(git, listener);
                }
                return null;
            }
        });
    }

    @Nullable
    protected Shell getShell() {
        return context.getUiContext().getShell();
    }

    protected void showMessage(@NotNull String message) {
        Shell shell = getShell();
        // Without a window, the message is dropped silently.
        if (shell == null) {
            return;
        }
        MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        box.setText(kind.getLabel());
        box.setMessage(message);
        box.open();
    }

    protected boolean confirm(@NotNull String message) {
        // Returns false without a window, so an operation that needs confirmation stops.
        return getShell() != null && new QuestionDialog(kind.getLabel(), message, "", "OK", false, null, context.getUiContext()).ask();
    }

    /** Asks for a name; null when the user cancels or gives none. */
    @Nullable
    protected String askName(@NotNull String prompt, @Nullable String initial) {
        Shell parent = getShell();
        if (parent == null) {
            return null;
        }
        Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
        shell.setText(kind.getLabel());
        shell.setLayout(new GridLayout(2, false));
        Label label = new Label(shell, SWT.NONE);
        label.setText(prompt);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        Text text = new Text(shell, SWT.BORDER | SWT.SINGLE);
        text.setText(initial != null ? initial : "");
        GridData textData = new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1);
        textData.widthHint = 300;
        text.setLayoutData(textData);
        // One-element array lets the OK listener hand back the trimmed text; Cancel or closing the
        // dialog leaves it null.
        String[] result = new String[1];
        Button ok = new Button(shell, SWT.PUSH);
        ok.setText("OK");
        ok.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        Button cancel = new Button(shell, SWT.PUSH);
        cancel.setText("Cancel");
        ok.addListener(SWT.Selection, event -> {
            result[0] = text.getText().trim();
            shell.close();
        });
        cancel.addListener(SWT.Selection, event -> shell.close());
        // After each edit, OK is enabled only for non-blank text that contains no space, which
        // keeps branch names to a single word.
        text.addListener(SWT.Modify, event -> ok.setEnabled(!text.getText().trim().isEmpty() && !text.getText().trim().contains(" ")));
        ok.setEnabled(!text.getText().trim().isEmpty());
        shell.setDefaultButton(ok);
        ModalShell.run(shell, parent, 80, null);
        // An empty answer also gives null, so callers treat it like cancel.
        return result[0] == null || result[0].isEmpty() ? null : result[0];
    }

    public static final class Configure extends GitflowOperation {
        private Map<String, String> values;

        Configure(@NotNull GitflowContext context) {
            super(context, Kind.CONFIGURE);
        }

        public void setConfiguration(@NotNull Map<String, String> values) {
            // Copied into a LinkedHashMap, so later changes to the caller's map have no effect and
            // the entries keep their order when written.
            this.values = new LinkedHashMap<>(values);
        }

        /** The configuration the operation writes when none was set. */
        @NotNull
        public static Map<String, String> getDefaults(@NotNull List<BranchRef> localBranches, @Nullable BranchRef head) {
            Map<String, String> values = new LinkedHashMap<>();
            // Prefers a local main, then a local master, then the head's short name, and falls
            // back to master; for example, local branches master and dev with head dev give
            // master.
            String master = localBranches.contains(BranchRef.parse("main")) ? "main" : localBranches.contains(BranchRef.parse("master")) ? "master" : head != null ? head.getShortName() : "master";
            values.put("gitflow.branch.master", master);
            values.put("gitflow.branch.develop", "develop");
            for (String key : BranchSet.PREFIX_KEYS) {
                // Each prefix key k maps to gitflow.prefix.k = k/, and the version tag prefix is
                // empty by default.
                values.put("gitflow.prefix." + key, key + "/");
            }
            values.put("gitflow.prefix.versiontag", "");
            return values;
        }

        @Override
        public void run() {
            // The defaults are used only when setConfiguration was never called.
            Map<String, String> configuration = values != null ? values : getDefaults(context.getBranchModel().getLocalBranches(), context.getRepository().getActiveBranch());
            String master = configuration.get("gitflow.branch.master");
            String develop = configuration.get("gitflow.branch.develop");
            // The main and develop branch names must be non-empty and different, and the main
            // branch must already exist locally before anything is written.
            if (master == null || master.isEmpty() || develop == null || develop.isEmpty() || master.equals(develop)) {
                showMessage("The main branch and the develop branch need two different names.");
                return;
            }
            List<BranchRef> branches = context.getBranchModel().getLocalBranches();
            if (!branches.contains(BranchRef.parse(master))) {
                showMessage("The main branch '" + master + "' does not exist. Commit to it first.");
                return;
            }
            // Decided before the job, from the branches listed now: develop is created from the
            // main branch only when it is missing.
            boolean createDevelop = !branches.contains(BranchRef.parse(develop));
            runCommands(kind.getLabel(), (git, listener) -> {
                ConfigCommand config = git.newConfigCommand();
                // All configuration entries are written first, and develop is created only after
                // that.
                for (Map.Entry<String, String> entry : configuration.entrySet()) {
                    config.setValue(entry.getKey(), entry.getValue(), false);
                }
                if (createDevelop) {
                    git.newBranchCreateCommand().createBranch(BranchRef.parse(develop), new StartPoint(master), false, listener);
                }
            });
        }
    }

    static final class Start extends GitflowOperation {
        Start(@NotNull GitflowContext context, @NotNull Kind kind) {
            super(context, kind);
        }

        @Override
        public void run() {
            // Reads the branch settings from the operation's work tree, which may be a
            // subdirectory chosen by configure.
            BranchSet branches = readBranches(getWorkTree());
            String prefixKey = kind.getPrefixKey();
            if (branches == null || prefixKey == null) {
                return;
            }
            // Release and hotfix branches are named by version, all others by name.
            String what = kind == Kind.START_RELEASE || kind == Kind.START_HOTFIX ? "version" : "name";
            String name = askName("Enter the " + what + " of the new " + prefixKey + " branch:", getProposedName());
            if (name == null) {
                return;
            }
            String prefix = branches.getPrefix(prefixKey);
            String branch = prefix + name;
            // The full branch name is the prefix plus the answer, e.g. a prefix release/ and an
            // answer 1.2 give release/1.2, which must not exist yet.
            if (branches.hasBranch(branch)) {
                showMessage("The branch '" + branch + "' exists already.");
                return;
            }
            // Hotfix and support branches start from the main branch, features and releases from
            // develop.
            String base = prefixKey.equals(BranchSet.HOTFIX) || prefixKey.equals(BranchSet.SUPPORT) ? branches.getMaster() : branches.getDevelop();
            runCommands(kind.getLabel() + " '" + name + "'", (git, listener) -> git.newCheckoutCommand().checkoutNewBranch(branch, base, false, listener));
        }
    }

    static final class Finish extends GitflowOperation {
        Finish(@NotNull GitflowContext context, @NotNull Kind kind) {
            super(context, kind);
        }

        @Override
        public void run() {
            BranchSet branches = readBranches(getWorkTree());
            String prefixKey = kind.getPrefixKey();
            if (branches == null || prefixKey == null) {
                return;
            }
            // A branch selected in the view takes precedence over the active branch.
            BranchRef branch = getSelection() != null && getSelection().getBranch() != null ? getSelection().getBranch() : context.getRepository().getActiveBranch();
            String prefix = branches.getPrefix(prefixKey);
            // A branch that is missing, not local or outside this kind's prefix is not finished
            // here; a TaskRunner built for this kind runs instead.
            if (branch == null || !branch.isLocal() || !branch.getShortName().startsWith(prefix)) {
                TaskRunner.create(kind, context.getRepoAccess(), context.getCharset(), context.getPrefs(), context.getSettings(), context.getCacheStore(), context.getUiContext()).run(Outcome.DUMMY);
                return;
            }
            // The merges switch branches, so local changes must be committed or stashed first.
            if (!context.getStatusModel().isClean()) {
                showMessage("Commit or stash the local changes first.");
                return;
            }
            // The topic name is the short name without its prefix: release/1.2 with prefix
            // release/ gives 1.2. The tag is the version tag prefix plus that name, e.g. v1.2 for
            // prefix v.
            String name = branch.getShortName().substring(prefix.length());
            String develop = branches.getDevelop();
            String master = branches.getMaster();
            // Only releases and hotfixes also go into the main branch and get a tag.
            boolean toMaster = prefixKey.equals(BranchSet.RELEASE) || prefixKey.equals(BranchSet.HOTFIX);
            String target = toMaster ? "'" + master + "' and '" + develop + "'" : "'" + develop + "'";
            if (!confirm("Merge '" + branch.getShortName() + "' into " + target + " and delete it?")) {
                return;
            }
            String tag = branches.getVersionTagPrefix() + name;
            // The commands run one after another in the job; if one throws, the later ones are
            // skipped, so the topic branch is deleted only if every earlier command returned
            // without throwing.
            runCommands(kind.getLabel() + " '" + name + "'", (git, listener) -> {
                if (toMaster) {
                    git.newCheckoutCommand().checkout(master, false, listener);
                    git.newMergeCommand().merge(branch.getShortName(), false, true, false, "Merge branch '" + branch.getShortName() + "'", listener);
                    // The tag is created while the main branch is checked out, right after the
                    // merge into it.
                    git.newTagCommand().createTag(tag, null, "Tag " + name, false, listener);
                }
                git.newCheckoutCommand().checkout(develop, false, listener);
                git.newMergeCommand().merge(branch.getShortName(), false, true, false, "Merge branch '" + branch.getShortName() + "' into " + develop, listener);
                git.newBranchDeleteCommand().deleteBranch(branch, listener);
            });
        }
    }
}
