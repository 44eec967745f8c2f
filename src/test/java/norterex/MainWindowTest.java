/*
 * Drives the main window end to end. Before each test a fresh temporary repository gets a modified
 * a.txt and an untracked new.txt, a MainWindow opens on it, and setup waits for the Files view to
 * fill. Tests then trigger actions by id and poll both the widgets and the git command line until
 * the expected state appears. The polling helpers keep the SWT event loop running, answer() closes
 * the dialogs an action opens, and state() and refs() read the Files and Branches trees as text.
 * Methods run in name order.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import com.miratra.toolbar.gui.ContextMenu;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window as the start opens it, on a repository made with git. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class MainWindowTest {
    /**
     * Per-test temporary directory holding the home directory, the repository and any further
     * repositories or clones a test makes.
     */
    @TempDir
    File tmp;
    private Display display;
    private MainWindow window;
    private File repo;
    /**
     * Label texts of every dialog answered by answer(), so tests can check a message that was only
     * shown in a dialog.
     */
    private final StringBuilder shown = new StringBuilder();

    @BeforeEach
    void open() throws Exception {
        // Points user.home into the temporary directory, so code that resolves paths from it sees
        // a fresh directory for each test.
        System.setProperty("user.home", new File(tmp, "home").getPath());
        repo = TestRepos.newRepo(tmp, "repo");
        TestRepos.write(repo, "a.txt", "changed\n");
        TestRepos.write(repo, "new.txt", "new\n");
        display = Display.getDefault();
        window = new MainWindow(display, repo);
        window.open();
        // The Files tree fills after open() returns, so setup waits until it has rows before any
        // test starts.
        await(() -> window.getFilesView().getControl().getItemCount() > 0);
    }

    @AfterEach
    void close() {
        // Disposes every shell, including dialogs and the extra windows some tests open.
        for (Shell shell : display.getShells()) {
            shell.dispose();
        }
    }

    private void await(BooleanSupplier condition) {
        // Fails the test with "timed out" when the condition does not hold within 30 seconds.
        assertTrue(waitFor(condition, 30000), "timed out");
    }

    private boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // When no event is pending, a 20 ms no-op timer makes sleep() return. The condition is
            // then re-checked even if nothing else wakes the UI thread, for example while git runs
            // elsewhere.
            if (!display.readAndDispatch()) {
                display.timerExec(20, () -> { });
                display.sleep();
            }
        }
        return true;
    }

    /** Answers the next dialog over the window: types text into its first text field (unless null), then presses button. */
    private void answer(String text, String button) {
        // Must be queued before the action that opens the dialog is triggered. trigger() blocks in
        // the dialog's own event loop, and this timer runs inside that loop. Several calls queue
        // answers for consecutive dialogs.
        display.timerExec(100, new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells()) {
                    List<Control> controls = new ArrayList<>();
                    controls(shell, controls);
                    for (Control control : controls) {
                        // Only shells other than the main window count. The first button whose
                        // text equals the requested one is pressed.
                        if (shell != window.getShell() && control instanceof Button pressed && pressed.getText().equals(button)) {
                            controls.forEach(each -> shown.append(each instanceof Label label ? label.getText() + "\n" : ""));
                            // With null text the field keeps what the dialog put there, such as
                            // its default.
                            controls.stream().filter(Text.class::isInstance).findFirst().ifPresent(field -> ((Text) field).setText(text != null ? text : ((Text) field).getText()));
                            // A Selection event with no details acts as a click on the button.
                            pressed.notifyListeners(SWT.Selection, new Event());
                            return;
                        }
                    }
                }
                // No matching dialog yet: tries again in 100 ms.
                display.timerExec(100, this);
            }
        });
    }

    /**
     * Collects all descendants depth-first, each parent before its children.
     */
    private static void controls(Composite parent, List<Control> all) {
        for (Control child : parent.getChildren()) {
            all.add(child);
            if (child instanceof Composite composite) {
                controls(composite, all);
            }
        }
    }

    /**
     * Column 0 of a top-level Files row is the name and column 1 its state. Null means the name is
     * not listed.
     */
    private String state(String name) {
        for (TreeItem item : window.getFilesView().getControl().getItems()) {
            if (item.getText(0).equals(name)) {
                return item.getText(1);
            }
        }
        return null;
    }

    /**
     * Texts of the refs under each Branches section, each followed by a space, e.g. "main side v1
     * stash@{0} ".
     */
    private String refs() {
        StringBuilder refs = new StringBuilder();
        for (TreeItem section : window.getBranchesView().getControl().getItems()) {
            for (TreeItem item : section.getItems()) {
                refs.append(item.getText()).append(' ');
            }
        }
        return refs.toString();
    }

    /**
     * Any git failure counts as false, so await can keep polling until git succeeds.
     */
    private static boolean git(File dir, String expected, String... args) {
        try {
            return TestRepos.git(dir, args).contains(expected);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void menuBarFollowsTheFactory() {
        // The window's menu bar must match a fresh factory with default config, menu by menu and
        // title by title.
        MainMenuFactory factory = new MainMenuFactory(new AppConfig());
        List<MenuDefinition> menus = factory.getMenuBar().getMenus();
        MenuItem[] items = window.getShell().getMenuBar().getItems();
        assertEquals(menus.size(), items.length);
        for (int i = 0; i < items.length; i++) {
            assertEquals(menus.get(i).getTitle(), items[i].getText());
        }
        ActionItem refresh = factory.getActions().getItem(ActionIds.REFRESH);
        MenuItem found = null;
        for (MenuItem menu : items) {
            for (MenuItem item : menu.getMenu().getItems()) {
                // WindowMenus stores the action id as "id" data on id-bound items; that is how the
                // Refresh item is found.
                if (ActionIds.REFRESH.equals(item.getData("id"))) {
                    found = item;
                }
            }
        }
        assertEquals(refresh.getAccelerator(), found.getAccelerator());
        // The text only starts with the label, because the shortcut follows after a tab.
        assertTrue(found.getText().startsWith(refresh.getLabel()));
    }

    @Test
    void filesViewShowsStatesAndStageRunsGit() {
        assertEquals("modified", state("a.txt"));
        assertEquals("untracked", state("new.txt"));
        // Row 1 is new.txt, after a.txt. SWT's setSelection fires no event, so Selection is sent
        // by hand for the view to take up the selection that Stage acts on.
        window.getFilesView().getControl().setSelection(window.getFilesView().getControl().getItem(1));
        window.getFilesView().getControl().notifyListeners(org.eclipse.swt.SWT.Selection, new org.eclipse.swt.widgets.Event());
        window.getActions().getAction(ActionIds.STAGE).trigger();
        await(() -> git(repo, "A  new.txt", "status", "--short"));
        await(() -> "added".equals(state("new.txt")));
    }

    @Test
    void filesViewShowsEveryState() throws Exception {
        // Turns on every optional kind of row, so unchanged, ignored, submodule and rename-source
        // entries are listed.
        for (String kind : List.of("unchanged", "ignored", "submodules", "renameSources")) {
            Preferences.setBoolean("files.show." + kind, true);
        }
        File sub = TestRepos.newRepo(tmp, "sub");
        TestRepos.git(repo, "submodule", "-q", "add", sub.getPath(), "sub");
        TestRepos.write(repo, ".gitignore", "*.log\n!keep.log\n");
        TestRepos.write(repo, "c.txt", "c\n");
        TestRepos.write(repo, "d.txt", "d\n");
        TestRepos.git(repo, "add", ".gitignore", "c.txt", "d.txt");
        TestRepos.git(repo, "commit", "-qm", "more");
        // Both branches change c.txt differently, so the merge stops with a conflict; git exits
        // non-zero, hence assertThrows.
        TestRepos.git(repo, "checkout", "-qb", "other");
        TestRepos.write(repo, "c.txt", "other\n");
        TestRepos.git(repo, "commit", "-qam", "other");
        TestRepos.git(repo, "checkout", "-q", "main");
        TestRepos.write(repo, "c.txt", "main\n");
        TestRepos.git(repo, "commit", "-qam", "main");
        assertThrows(Exception.class, () -> TestRepos.git(repo, "merge", "other"));
        TestRepos.write(repo, "x.log", "x\n");
        // "!keep.log" in the new .gitignore keeps keep.log untracked, while x.log matches "*.log".
        TestRepos.write(repo, "keep.log", "k\n");
        TestRepos.git(repo, "rm", "-q", "d.txt");
        TestRepos.git(repo, "update-index", "--assume-unchanged", ".gitignore");
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        await(() -> String.valueOf(state("c.txt")).startsWith("conflicted"));
        assertEquals("removed", state("d.txt"));
        assertEquals("ignored", state("x.log"));
        assertEquals("untracked", state("keep.log"));
        assertEquals("assume-unchanged", state(".gitignore"));
        assertTrue(state("sub").contains("submodule"));
        // The window scans the main repository and the submodule added above.
        assertEquals(2, window.getRoot().getRepositories().size());
    }

    @Test
    void journalLaysOutTheMergedBranchAndBranchesViewListsTheRefs() throws Exception {
        // side branches off the first commit. main then commits the modified a.txt, and a no-ff
        // merge joins them, giving four commits: first, side, main, merge.
        TestRepos.git(repo, "checkout", "-qb", "side");
        TestRepos.write(repo, "s.txt", "s\n");
        TestRepos.git(repo, "add", "s.txt");
        TestRepos.git(repo, "commit", "-qm", "side");
        TestRepos.git(repo, "checkout", "-q", "main");
        TestRepos.git(repo, "commit", "-qam", "main");
        TestRepos.git(repo, "merge", "-q", "--no-ff", "-m", "merge", "side");
        TestRepos.git(repo, "tag", "v1");
        TestRepos.write(repo, "a.txt", "stashed\n");
        TestRepos.git(repo, "stash", "-q");
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        await(() -> window.getJournalPanel().getCommits().size() == 4);
        StringBuilder rows = new StringBuilder();
        for (JournalCommit row : window.getJournalPanel().getCommits()) {
            rows.append(row.getSubject()).append(row.getNode().getLane()).append(' ');
        }
        // Each subject is followed by its lane. The merge, main and first share lane 0, and side's
        // commit takes lane 1.
        assertEquals("merge0 main0 side1 first0 ", rows.toString());
        // The ref list must begin with the branches, then the tag and the stash made from a.txt's
        // change.
        await(() -> refs().matches("main side v1 stash@\\{0}.*"));
    }

    @Test
    void commitMessageHistoryIsKeptPerRepository() throws Exception {
        // Two messages are set. The windows opened later should list only "one".
        history(window).setMessage("one");
        history(window).setMessage("two");
        ScanRepository scanned = window.getRoot().getRoot();
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        // Waits until a refresh has replaced the scanned repository, so the history has to outlive
        // a rescan.
        await(() -> window.getRoot().getRoot() != scanned);
        MainWindow same = new MainWindow(display, repo);
        MainWindow other = new MainWindow(display, TestRepos.newRepo(tmp, "other"));
        same.open();
        other.open();
        await(() -> same.getRoot().getRoot() != null && other.getRoot().getRoot() != null);
        assertEquals(List.of("one"), history(same).getHistory());
        // A window on another repository starts with an empty history.
        assertTrue(history(other).getHistory().isEmpty());
        same.getShell().dispose();
        other.getShell().dispose();
    }

    private static CommitMessageHistory history(MainWindow window) {
        return ((CommitAction) window.getActions().getAction(ActionIds.COMMIT)).getMessageHistory();
    }

    @Test
    void applyingOneBlockStagesOnlyThatBlock() throws Exception {
        TestRepos.write(repo, "a.txt", "1\n2\n3\n4\n5\n6\n7\n8\n");
        TestRepos.git(repo, "commit", "-qam", "lines");
        TestRepos.write(repo, "a.txt", "1\ntwo\n3\n4\n5\n6\n7\neight\n");
        window.showDiff(repo, Path.parse("a.txt"), DiffMode.WORKTREE_VS_INDEX);
        BaseDiffPane right = window.getDiffView().getRightPane();
        // Line indexes are 0-based, so index 1 is "two" and index 2 is the unchanged "3".
        assertTrue(right.getLineChange(1).getRange().getType().isModification());
        LineChange unchanged = right.getLineChange(2);
        assertTrue(unchanged == null || unchanged.getRange().getType().isEqual());
        Menu menu = new Menu(window.getShell(), SWT.POP_UP);
        new ApplyMenuContributor().addApplyToLeftItems(window.getDiffView(), 1, 1, menu, new ContextMenu(menu));
        menu.getItem(0).notifyListeners(SWT.Selection, new Event());
        await(() -> git(repo, "+two", "diff", "--cached"));
        assertFalse(git(repo, "eight", "diff", "--cached"));
        assertTrue(git(repo, "+eight", "diff"));
    }

    @Test
    void pushSendsTheBranchToItsRemoteAndShowsTheOutput() throws Exception {
        File remote = remote();
        window.getActions().getAction(ActionIds.PUSH).trigger();
        // Push succeeded once the bare remote's main contains the commit "second".
        await(() -> git(remote, "second", "log", "--format=%s", "main"));
        Tree output = (Tree) window.getCommandRunner().outputTree.getControl();
        await(() -> output.getItemCount() > 0 && output.getItem(0).getText().contains("Push"));
    }

    /** A bare clone as origin, which main tracks, and a commit "second" on main to push. */
    private File remote() throws Exception {
        File remote = new File(tmp, "remote.git");
        TestRepos.git(tmp, "clone", "-q", "--bare", repo.getPath(), remote.getPath());
        TestRepos.git(repo, "remote", "add", "origin", remote.getPath());
        TestRepos.git(repo, "fetch", "-q", "origin");
        // Sets origin/main as upstream of the current branch main, so a push has a target.
        TestRepos.git(repo, "branch", "-q", "-u", "origin/main");
        TestRepos.git(repo, "commit", "-qam", "second");
        return remote;
    }

    @Test
    void reviewPerspectiveHidesTheOtherViews() {
        window.getActions().getAction(ActionIds.REVIEW_PERSPECTIVE).trigger();
        // Views are checked through their parents' visibility. Review hides Branches and keeps
        // Files, and Main shows Branches again.
        assertFalse(window.getBranchesView().getControl().getParent().getVisible());
        assertTrue(window.getFilesView().getControl().getParent().getVisible());
        window.getActions().getAction(ActionIds.MAIN_PERSPECTIVE).trigger();
        assertTrue(window.getBranchesView().getControl().getParent().getVisible());
    }

    @Test
    void exitClosesTheWindow() {
        window.getActions().getAction(ActionIds.EXIT).trigger();
        // Exit disposes the shell before trigger() returns, so no waiting is needed.
        assertTrue(window.getShell().isDisposed());
    }

    @Test
    void startAndFinishFeatureMergeIntoDevelop() throws Exception {
        // gitflow config names main as master and develop as the develop branch, and develop must
        // exist before starting a feature.
        TestRepos.git(repo, "config", "gitflow.branch.master", "main");
        TestRepos.git(repo, "config", "gitflow.branch.develop", "develop");
        TestRepos.git(repo, "branch", "develop");
        answer("f1", "OK");
        window.getActions().getAction(ActionIds.START_FEATURE).trigger();
        await(() -> git(repo, "feature/f1", "branch", "--show-current"));
        TestRepos.git(repo, "commit", "-qam", "f1");
        AppAction finish = window.getActions().getAction(ActionIds.FINISH_FEATURE);
        // Finish becomes enabled only after the window has seen the feature branch with its
        // commit.
        await(finish::isEnabled);
        answer(null, "OK");
        finish.trigger();
        // The feature's commit must be on develop, and no branch named with "feature" may remain.
        await(() -> git(repo, "f1", "log", "--format=%s", "develop") && !git(repo, "feature", "branch"));
    }

    @Test
    void journalShowsCommitsOfTheSameSecondInOrder() throws Exception {
        // Commits made in quick succession can share a timestamp second. Before "4", origin is
        // added as the repository itself and fetched, and main tracks it, so the later commits are
        // ahead of origin/main.
        for (String message : "2 3 4 5 6".split(" ")) {
            if (message.equals("4")) {
                TestRepos.git(repo, "remote", "add", "-f", "origin", ".");
                TestRepos.git(repo, "branch", "-u", "origin/main");
            }
            TestRepos.git(repo, "commit", "-qam", message, "--allow-empty");
        }
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        // The journal must still list them newest first.
        await(() -> window.getJournalPanel().getCommits().stream().map(JournalCommit::getSubject).toList().equals(List.of("6", "5", "4", "3", "2", "first")));
    }

    @Test
    void branchesPopupPushesTheSelectedBranch() throws Exception {
        File remote = remote();
        await(() -> refs().startsWith("main"));
        Tree tree = window.getBranchesView().getControl();
        // The first ref of the first section is main. Show is sent by hand so the popup builds its
        // items before "Push Branch" is clicked.
        tree.setSelection(tree.getItem(0).getItem(0));
        tree.notifyListeners(SWT.Selection, new Event());
        tree.getMenu().notifyListeners(SWT.Show, new Event());
        for (MenuItem item : tree.getMenu().getItems()) {
            if (item.getText().startsWith("Push Branch")) {
                item.notifyListeners(SWT.Selection, new Event());
            }
        }
        await(() -> git(remote, "second", "log", "--format=%s", "main"));
    }

    @Test
    void deleteAsksThenDeletesTheSelectedUntrackedFiles() throws Exception {
        TestRepos.write(repo, "b.txt", "b\n");
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        await(() -> "untracked".equals(state("b.txt")));
        Tree files = window.getFilesView().getControl();
        // Rows 1 and 2 are b.txt and new.txt, after a.txt.
        files.setSelection(new TreeItem[] {files.getItem(1), files.getItem(2)});
        files.notifyListeners(SWT.Selection, new Event());
        // Cancel first must leave the files in place; the check at the top of the second pass
        // proves it. Delete then removes both.
        for (String button : List.of("Cancel", "Delete")) {
            assertTrue(new File(repo, "b.txt").exists());
            await(() -> {
                window.getShell().forceActive();
                // Delete acts on the active view, so the window is activated and the Files tree
                // focused until the window reports FILES as active.
                return files.setFocus() && MainWindow.FILES.equals(window.getActiveView());
            });
            answer(null, button);
            window.getActions().getAction(ActionIds.DELETE).trigger();
        }
        await(() -> !new File(repo, "b.txt").exists() && !new File(repo, "new.txt").exists());
        await(() -> state("b.txt") == null && state("new.txt") == null);
    }

    /**
     * Waits until the Branches view lists the ref, then selects every ref starting with the text;
     * the last match stays selected.
     */
    private void selectRef(String text) {
        Tree tree = window.getBranchesView().getControl();
        await(() -> refs().contains(text));
        for (TreeItem section : tree.getItems()) {
            for (TreeItem item : section.getItems()) {
                if (item.getText().startsWith(text)) {
                    tree.setSelection(item);
                }
            }
        }
    }

    /**
     * Waits until the journal lists a commit with this subject, then selects each such commit.
     */
    private void selectCommit(String subject) {
        await(() -> window.getJournalPanel().getCommits().stream().anyMatch(commit -> commit.getSubject().equals(subject)));
        window.getJournalPanel().getCommits().stream().filter(commit -> commit.getSubject().equals(subject)).forEach(commit -> window.getJournalPanel().selectCommit(commit.getId(), false));
    }

    @Test
    void cloneOfABareRepositoryOpensAWindowOnTheClone() throws Exception {
        File bare = new File(tmp, "bare.git");
        TestRepos.git(tmp, "clone", "-q", "--bare", repo.getPath(), bare.getPath());
        // The first answer fills the source of the clone dialog and the second the target
        // directory.
        answer(bare.getPath(), "OK");
        answer(new File(tmp, "clone").getPath(), "OK");
        window.getActions().getAction(ActionIds.CLONE_REPOSITORY).trigger();
        List<Control> all = new ArrayList<>();
        await(() -> {
            // The clone opens its own window, whose title ends with "clone"; its controls are
            // gathered on each poll.
            Arrays.stream(display.getShells()).filter(shell -> shell.getText().endsWith("clone")).forEach(shell -> controls(shell, all));
            // the clone's Branches view lists origin's branch
            return all.stream().anyMatch(control -> control instanceof Tree tree && tree.getItemCount() == 5 && tree.getItem(1).getItemCount() > 0);
        });
    }

    @Test
    void cherryPickRevertAndMergeMakeTheirCommits() throws Exception {
        // main gets a commit "main", and side starts from the commit before it, so each branch has
        // a commit the other lacks.
        TestRepos.git(repo, "commit", "-qam", "main");
        TestRepos.git(repo, "checkout", "-qb", "side", "HEAD~");
        TestRepos.write(repo, "s.txt", "s\n");
        TestRepos.git(repo, "add", "s.txt");
        TestRepos.git(repo, "commit", "-qm", "side");
        TestRepos.git(repo, "checkout", "-q", "main");
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        await(() -> refs().contains("side"));
        // side is made the auxiliary branch before selectCommit looks for side's commit in the
        // journal.
        window.getJournalPanel().setAuxiliaryBranch(BranchRef.fromName("refs/heads/side"));
        selectCommit("side");
        answer(null, "Cherry-Pick");
        window.getActions().getAction(ActionIds.CHERRY_PICK).trigger();
        // The cherry-picked "side" lands on top of main.
        await(() -> git(repo, "side\nmain", "log", "--format=%s"));
        selectCommit("main");
        answer(null, "Revert");
        window.getActions().getAction(ActionIds.REVERT).trigger();
        // Reverting "main" adds its revert commit on top.
        await(() -> git(repo, "Revert \"main\"\nside", "log", "--format=%s"));
        selectRef("side");
        answer(null, "Merge");
        window.getActions().getAction(ActionIds.MERGE).trigger();
        // Merging side into main must produce a merge commit.
        await(() -> git(repo, "Merge branch", "log", "--merges", "--format=%s"));
    }

    @Test
    void stashIsSavedAppliedAndDropped() {
        answer("wip", "OK");
        window.getActions().getAction(ActionIds.SAVE_STASH).trigger();
        // Saving the stash with message "wip" must leave a.txt clean in the work tree.
        await(() -> git(repo, "wip", "stash", "list") && !git(repo, "a.txt", "status", "--short"));
        answer(null, "Apply Stash");
        window.getActions().getAction(ActionIds.APPLY_STASH).trigger();
        await(() -> git(repo, "M a.txt", "status", "--short"));
        // The stash ref is selected in the Branches view for Drop to act on.
        selectRef("stash@{0}");
        answer(null, "Drop");
        window.getActions().getAction(ActionIds.DROP_STASH).trigger();
        await(() -> !git(repo, "wip", "stash", "list"));
    }

    @Test
    void enterLicenseRefusesTheKey() {
        // Two answers: the key dialog, then the message dialog that reports the refusal. Both
        // close before trigger() returns, so shown already holds the message.
        answer("KEY", "OK");
        answer(null, "OK");
        window.getActions().getAction(ActionIds.ENTER_LICENSE).trigger();
        assertTrue(shown.toString().contains("not accepted"));
    }

    @Test
    void pullRequestIsCreatedForMainAndClosedOnceMerged() throws Exception {
        // A pull-request host preference is set so the pull-request actions have a host to use.
        Preferences.setString("pullRequests.host", "host");
        TestRepos.git(repo, "checkout", "-qb", "topic");
        TestRepos.git(repo, "commit", "-qam", "topic");
        // Answers the source branch, the target branch and the confirmation, in the order the
        // dialogs appear.
        answer("topic", "OK");
        answer("main", "OK");
        answer(null, "OK");
        window.getActions().getAction(ActionIds.CREATE_PULL_REQUEST).trigger();
        assertEquals("main", PullRequestHost.ALL.getLast().target());
        TestRepos.git(repo, "checkout", "-q", "main");
        // After topic is merged into main, syncing must mark the pull request closed.
        TestRepos.git(repo, "merge", "-q", "topic");
        answer(null, "OK");
        window.getActions().getAction(ActionIds.SYNC_PULL_REQUESTS).trigger();
        assertTrue(PullRequestHost.CLOSED.contains(PullRequestHost.ALL.getLast()));
    }

    @Test
    void buildQueuesHeadAndBuildStatusListsIt() throws Exception {
        // Build support is switched on and then a new window is opened, which the build actions
        // are taken from.
        Preferences.setBoolean("buildServer.enabled", true);
        MainWindow built = new MainWindow(display, repo);
        built.open();
        await(() -> built.getRoot().getRoot() != null);
        answer(null, "OK");
        answer(null, "OK");
        built.getActions().getAction(ActionKeys.BUILD).trigger();
        built.getActions().getAction(ActionKeys.BUILD_STATUS).trigger();
        // The status dialog must list build #1 with the 7-character short hash of HEAD.
        assertTrue(shown.toString().contains("Builds:\n#1 " + TestRepos.git(repo, "rev-parse", "--short=7", "HEAD")));
    }

    @Test
    void debugCommandShowsGitsOutput() {
        answer(null, "OK");
        window.getActions().getAction(ActionIds.DEBUG_COMMAND).trigger();
        Tree output = (Tree) window.getCommandRunner().outputTree.getControl();
        // The command's output lines are children of the first output row; "On branch main" is git
        // status output.
        await(() -> output.getItemCount() > 0 && Arrays.stream(output.getItem(0).getItems()).anyMatch(line -> line.getText().contains("On branch main")));
    }

    @Test
    void conflictedRepositoryIsListedAtStart() throws Exception {
        // The setup window is closed, so a new window can open on a repository that is already
        // mid-merge.
        window.getShell().dispose();
        TestRepos.git(repo, "add", "-A");
        TestRepos.git(repo, "commit", "-qm", "main");
        // other starts from the first commit and changes a.txt, so merging main conflicts on
        // a.txt.
        TestRepos.git(repo, "checkout", "-qb", "other", "HEAD~");
        TestRepos.write(repo, "a.txt", "other\n");
        TestRepos.git(repo, "commit", "-qam", "other");
        assertThrows(Exception.class, () -> TestRepos.git(repo, "merge", "main"));
        TestRepos.write(repo, "new.txt", "new\n");
        window = new MainWindow(display, repo);
        window.open();
        // The freshly opened window must list a.txt as both conflicted and modified.
        await(() -> "conflicted, modified".equals(state("a.txt")));
    }

    @Test
    void refreshKeepsTheSelectionThatStageActsOn() throws Exception {
        Tree files = window.getFilesView().getControl();
        // Row 1, new.txt, is selected, and Selection is sent by hand.
        files.setSelection(files.getItem(1));
        files.notifyListeners(SWT.Selection, new Event());
        TestRepos.write(repo, "b.txt", "b\n");
        window.getActions().getAction(ActionIds.REFRESH).trigger();
        await(() -> state("b.txt") != null);
        // The refresh that adds b.txt must keep new.txt selected.
        assertEquals("new.txt", files.getSelection()[0].getText());
        window.getActions().getAction(ActionIds.STAGE).trigger();
        await(() -> git(repo, "A  new.txt", "status", "--short"));
        // Stage must act only on the kept selection, so b.txt stays untracked.
        assertTrue(git(repo, "?? b.txt", "status", "--short"));
    }
}
