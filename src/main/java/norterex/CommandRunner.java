package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;
import com.miratra.toolbar.gui.Keys;
import com.miratra.toolbar.gui.MessageBar;
import com.miratra.toolbar.gui.Notifier;
import com.miratra.toolbar.gui.Placement;
import com.miratra.toolbar.gui.ViewListener;
import com.miratra.toolbar.gui.ViewTab;

/**
 * Owns the output tree, starts a session for each command, and turns finished sessions into UI
 * actions.
 */
public final class CommandRunner {
    @NotNull
    private final Settings ui;
    private ViewTab progressBar;
    OutputTreeView shell;
    final OutputRoot output = new OutputRoot();
    private final Notifier disposer = new Notifier();
    MessageBar console;

    public static void installClearAction(@NotNull ActionId toolbar, @NotNull ActionSet builder, @NotNull MenuDefinition support) {
        builder.register(toolbar, "Clear Output").withShortcut(Keys.PRIMARY, 8).withIcon(Images.getClearIcon(), "Clear output pane.");
        support.add(toolbar);
    }

    public CommandRunner(Settings ui) {
        this.ui = ui;
    }

    @NotNull
    public ToolbarAction getOutputAction() {
        ToolbarAction action = this.output.getClearAction();
        return action;
    }

    public ViewTab createProgressBar(String barName, ViewListener listener) {
        this.progressBar = new OutputTab(this, barName, IconNames.getOutputIcon(), listener);
        return this.progressBar;
    }

    /**
     * Runs on the UI thread and returns null once the tree is disposed; shell must already be set
     * by OutputTab.
     */
    public RunningCommand start(@NotNull CommandSpec console) {
        return (RunningCommand) Colors.syncExec(() -> {

            if (this.shell.isDisposed()) {
                return null;
            } else {
                this.shell.setExpanded(this.output, true);
                // The snapshot is taken before the loop, because the loop itself changes which
                // items are expanded.
                Set migratedOutputs = CollectionUtils.toSet(this.shell.getExpandedItems());

                // collapse all earlier sessions that are not expanded already
                for (OutputSession output : (List<OutputSession>) this.output.getSessions()) {
                    if (!migratedOutputs.contains(output)) {
                        this.shell.setExpanded(output, false);
                    }
                }

                OutputSession output = new OutputSession(console, this.shell);
                this.output.addSession(output);
                this.shell.setExpanded(output, true);
                this.shell.reveal(output);
                // Follows the new session until CommandOutput.run calls follow(null).
                AutoScroller task = new AutoScroller(this.shell, false);

                task.follow(output);
                return new CommandOutput(output, console, this.shell, task, this);
            }
        }, this.shell);
    }

    public void showDialog(Notification message, NotificationOptions options) {
        console.show(message, options);
    }

    public void clearOutput() {
        this.output.clear();
    }

    /**
     * Only error lines are classified. Each matched line adds the key "<configKey>.<regex>", while
     * an unmatched line, or having no patterns, sets noMatch.
     */
    public EdtAction createResult(ProcessException e, OutputSession output, OutputView shell, CommandSpec console) {
        if (output.getResult() == null) {
            return null;
        } else {
            OutputPatterns patterns = console.getOutputPatterns();
            Set outputKeys = new HashSet();
            boolean noMatch = false;
            boolean hasOutput = false;
            boolean sticky = false;
            Iterator itr = output.getLines().iterator();

            while(true) {
                OutputLine line;
                do {
                    if (!itr.hasNext()) {
                        // With no error lines, the single key "<configKey>.<unknown>" still allows
                        // suppressing by command.
                        if (!hasOutput && patterns != null) {
                            outputKeys.add(patterns.configKey() + "." + "<unknown>");
                        }

                        // While the output tab is visible, no dialog or notice is shown; only
                        // errors or unmatched lines bring the tab forward.
                        if (this.progressBar.isShown()) {
                            if (output.hasErrors() || noMatch) {
                                this.progressBar.activate();
                                shell.setExpanded(output, true);
                                // The session is selected only if the tree already has a
                                // selection.
                                if (shell.getSelection() != null) {
                                    shell.select(output);
                                }
                            }

                            return null;
                        } else {
                            this.output.markUnseen();
                            if (e instanceof OperationCancelledException) {
                                this.disposer.showError("Command " + console.getName() + " has been aborted.", 5, Placement.TOP_HALF, shell.getControl().getShell());
                                return null;
                            } else {
                                // Any unmatched error line disables suppression and the dialog
                                // checkbox.
                                SuppressionStore resolver = patterns != null && !noMatch ? patterns.getResolver() : null;
                                boolean handled = false;
                                String message;
                                String title;
                                String details;
                                if (resolver != null) {
                                    handled = true;
                                    Iterator itr2 = outputKeys.iterator();

                                    while(itr2.hasNext()) {
                                        String key = (String)itr2.next();
                                        // Handled only if every key is suppressed; a key that was
                                        // never stored counts as not suppressed. The set is never
                                        // empty whenever a resolver exists.
                                        handled &= resolver.isSuppressed(key, false);
                                    }
                                }

                                // A sticky match counts as failure even without an exception or
                                // error lines.
                                if (e != null || output.hasErrors() || sticky) {
                                    title = "Command Failed";
                                    String errorMessage = "Command " + console.getName() + " failed!";
                                    // When handled, only a brief notice is shown instead of the
                                    // dialog.
                                    if (handled) {
                                        this.disposer.showError(errorMessage, 5, Placement.TOP_HALF, shell.getControl().getShell());
                                        return null;
                                    }

                                    message = null;
                                    String detail = null;
                                    if (e != null) {
                                        message = e.getMessage();
                                        detail = e.getDetails();
                                    }

                                    // If there is a detail, the exception message becomes the
                                    // headline and the detail the body. If there is only a
                                    // message, it becomes the body under the generic headline.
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

                                    DialogIcon message2 = DialogIcons.WARNING;
                                    return this.createDialog(message2, title, errorMessage, details, output, outputKeys, resolver);
                                } else if (!handled && output.hasWarnings()) {
                                    title = "Command Output";
                                    String errorMessage = "Command " + console.getName() + " produced warnings.";
                                    details = "If in question, please ask your repository administrator.";
                                    return this.createDialog(DialogIcons.WARNING, title, errorMessage, details, output, outputKeys, resolver);
                                } else {
                                    message = console.getSuccessMessage();
                                    if (message != null) {
                                        // The success dialog appears only when there is output and
                                        // the spec requests it; otherwise a short notice is shown.
                                        // A null success message shows nothing.
                                        if (output.hasOutput() && console.showsOutputOnSuccess()) {
                                            DialogIcon message3 = DialogIcons.INFORMATION;
                                            return this.createDialog(message3, "Command Succeeded", message, null, output, outputKeys, resolver);
                                        }

                                        this.disposer.showInfo(message, 2, Placement.TOP_HALF, shell.getControl().getShell());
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
    private EdtAction createDialog(DialogIcon icon, @Nullable String title, String message, @Nullable String detail, OutputSession output, Set alertIDs, @Nullable SuppressionStore preferences) {
        EdtAction action = (ctx) -> {
            CommandWarningDialog dialog = new CommandWarningDialog(icon, title, message, detail, output, preferences, alertIDs, this.ui, ctx);
            dialog.open(DialogParent.DUMMY);
        };
        return action;
    }

}
