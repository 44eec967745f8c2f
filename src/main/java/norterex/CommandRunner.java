/*
 * Runs the command output pane. start, on the UI thread, adds a new session under the shared
 * output root, collapses earlier sessions that were not already expanded and returns a
 * CommandOutput that feeds the new session. When the command ends, CommandOutput.run calls
 * createResult. It scans the session's error lines against the spec's output patterns, then
 * surfaces the output tab, shows a brief notice or returns an action that opens a dialog.
 * OutputTab supplies the tree and message bar, so the tab must be built before start or showDialog
 * is called.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.Keys;
import com.miratra.toolbar.gui.MessageBar;
import com.miratra.toolbar.gui.Notifier;
import com.miratra.toolbar.gui.Placement;
import com.miratra.toolbar.gui.ViewListener;
import com.miratra.toolbar.gui.ViewTab;

public final class CommandRunner {
    @NotNull
    private final Settings settings;
    /**
     * Set by createOutputTab; createResult asks it isShown to choose between surfacing the session
     * and notifying the user.
     */
    private ViewTab outputTab;
    OutputTreeView outputTree;
    /**
     * Root of all sessions; getOutputAction hands out its clear action and clearOutput clears it.
     */
    final OutputRoot output = new OutputRoot();
    private final Notifier notifier = new Notifier();
    MessageBar messageBar;

    /**
     * Registers the Clear Output action under id with Primary+Backspace and the clear icon, then
     * adds it to the menu.
     */
    public static void installClearAction(@NotNull ActionId id, @NotNull ActionSet actions, @NotNull MenuDefinition menu) {
        actions.register(id, "Clear Output").withShortcut(Keys.PRIMARY, SWT.BS).withIcon(Images.getClearIcon(), "Clear output pane.");
        menu.add(id);
    }

    public CommandRunner(Settings settings) {
        this.settings = settings;
    }

    @NotNull
    public ToolbarAction getOutputAction() {
        return this.output.getClearAction();
    }

    public ViewTab createOutputTab(String title, ViewListener listener) {
        this.outputTab = new OutputTab(this, title, IconNames.getOutputIcon(), listener);
        return this.outputTab;
    }

    /**
     * Runs on the UI thread and returns null once the tree is disposed; outputTree must already
     * be set by OutputTab.
     */
    public RunningCommand start(@NotNull CommandSpec spec) {
        return Colors.syncExec(() -> {

            if (this.outputTree.isDisposed()) {
                return null;
            } else {
                this.outputTree.setExpanded(this.output, true);
                Set expandedItems = CollectionUtils.toSet(this.outputTree.getExpandedItems());

                // collapse all earlier sessions that are not expanded already
                for (OutputSession output : this.output.getSessions()) {
                    if (!expandedItems.contains(output)) {
                        this.outputTree.setExpanded(output, false);
                    }
                }

                // The new session is appended, expanded, revealed and followed by a fresh
                // AutoScroller; CommandOutput.run stops the following with follow(null) when the
                // command ends.
                OutputSession output = new OutputSession(spec, this.outputTree);
                this.output.addSession(output);
                this.outputTree.setExpanded(output, true);
                this.outputTree.reveal(output);
                AutoScroller scroller = new AutoScroller(this.outputTree, false);

                scroller.follow(output);
                return new CommandOutput(output, spec, this.outputTree, scroller, this);
            }
        }, this.outputTree);
    }

    public void showDialog(Notification message, NotificationOptions options) {
        messageBar.show(message, options);
    }

    public void clearOutput() {
        this.output.clear();
    }

    /**
     * Returns null when the session has no result. The loop visits only error lines. Each one sets
     * hasOutput, then either adds the key configKey plus a dot plus the matched pattern's source
     * and ORs in its sticky flag, or sets noMatch when no pattern fits or the spec has none. For
     * example, with pull patterns named pull, the error line Branches 'a' and 'b' have diverged.
     * adds output.pull. followed by that pattern's source, and the match is not sticky.
     */
    public EdtAction createResult(ProcessException e, OutputSession output, OutputView view, CommandSpec spec) {
        if (output.getResult() == null) {
            return null;
        } else {
            OutputPatterns patterns = spec.getOutputPatterns();
            Set outputKeys = new HashSet();
            boolean noMatch = false;
            boolean hasOutput = false;
            boolean sticky = false;
            Iterator itr = output.getLines().iterator();

            while(true) {
                OutputLine line;
                do {
                    if (!itr.hasNext()) {
                        // With no error lines at all, a single <unknown> key still stands for the
                        // run, so the suppression check and the dialog checkbox have a key to act
                        // on.
                        if (!hasOutput && patterns != null) {
                            outputKeys.add(patterns.configKey() + "." + "<unknown>");
                        }

                        // When the output tab is visible, no dialog follows. If errors were
                        // recorded or a line matched no pattern, the tab is activated and the
                        // session expanded, and it is selected when the tree has a selection.
                        if (this.outputTab.isShown()) {
                            if (output.hasErrors() || noMatch) {
                                this.outputTab.activate();
                                view.setExpanded(output, true);
                                if (view.getSelection() != null) {
                                    view.select(output);
                                }
                            }

                            return null;
                        } else {
                            // Otherwise the root is marked unseen, and a cancelled command ends
                            // with a brief abort notice.
                            this.output.markUnseen();
                            if (e instanceof OperationCancelledException) {
                                this.notifier.showError("Command " + spec.getName() + " has been aborted.", 5, Placement.TOP_HALF, view.getControl().getShell());
                                return null;
                            } else {
                                // Suppression is consulted only when every error line matched a
                                // pattern; one unmatched line forces a dialog without a checkbox.
                                SuppressionStore suppressions = patterns != null && !noMatch ? patterns.getResolver() : null;
                                boolean handled = false;
                                String message;
                                String title;
                                String details;
                                if (suppressions != null) {
                                    handled = true;
                                    Iterator keyIterator = outputKeys.iterator();

                                    while(keyIterator.hasNext()) {
                                        String key = (String)keyIterator.next();
                                        // Handled only if every key is suppressed; a key that was
                                        // never stored counts as not suppressed. The set is never
                                        // empty whenever a suppression store exists.
                                        handled &= suppressions.isSuppressed(key, false);
                                    }
                                }

                                // A failure is an exception, a recorded session error or a sticky
                                // match such as a merge conflict; when all keys are suppressed,
                                // only a brief notice is shown.
                                if (e != null || output.hasErrors() || sticky) {
                                    title = "Command Failed";
                                    String errorMessage = "Command " + spec.getName() + " failed!";
                                    if (handled) {
                                        this.notifier.showError(errorMessage, 5, Placement.TOP_HALF, view.getControl().getShell());
                                        return null;
                                    }

                                    message = null;
                                    String detail = null;
                                    // With details from the exception, those become the details
                                    // and the exception's message, if any, replaces the headline.
                                    // With only a message, that message is the details; with
                                    // neither, a generic hint is used.
                                    if (e != null) {
                                        message = e.getMessage();
                                        detail = e.getDetails();
                                    }

                                    if (detail != null) {
                                        if (message != null) {
                                            errorMessage = message;
                                        }

                                        details = detail;
                                    } else if (message != null) {
                                        details = message;
                                    } else {
                                        details = "If in question, please ask your repository administrator.";
                                    }

                                    return this.createDialog(DialogIcons.WARNING, title, errorMessage, details, output, outputKeys, suppressions);
                                } else if (!handled && output.hasWarnings()) {
                                    title = "Command Output";
                                    String errorMessage = "Command " + spec.getName() + " produced warnings.";
                                    details = "If in question, please ask your repository administrator.";
                                    return this.createDialog(DialogIcons.WARNING, title, errorMessage, details, output, outputKeys, suppressions);
                                } else {
                                    // On success, something is shown only if the spec has a
                                    // success message. That is a dialog with the output when there
                                    // is output and the spec asks for it, else a short info
                                    // notice.
                                    message = spec.getSuccessMessage();
                                    if (message != null) {
                                        if (output.hasOutput() && spec.showsOutputOnSuccess()) {
                                            return this.createDialog(DialogIcons.INFORMATION, "Command Succeeded", message, null, output, outputKeys, suppressions);
                                        }

                                        this.notifier.showInfo(message, 2, Placement.TOP_HALF, view.getControl().getShell());
                                    }

                                    return null;
                                }
                            }
                        }
                    }

                    line = (OutputLine)itr.next();
                } while(!line.isError());

                hasOutput = true;
                if (patterns == null) {
                    noMatch = true;
                } else {
                    Pair match = patterns.matchLine(line.getText());
                    if (match == null) {
                        noMatch = true;
                    } else {
                        sticky |= (Boolean)match.getSecond();
                        outputKeys.add(patterns.configKey() + "." + (String)match.getFirst());
                    }
                }
            }
        }
    }

    @NotNull
    private EdtAction createDialog(DialogIcon icon, @Nullable String title, String message, @Nullable String detail, OutputSession output, Set alertIDs, @Nullable SuppressionStore suppressions) {
        return (ctx) -> {
            CommandWarningDialog dialog = new CommandWarningDialog(icon, title, message, detail, output, suppressions, alertIDs, this.settings, ctx);
            dialog.open(DialogParent.DUMMY);
        };
    }

}
