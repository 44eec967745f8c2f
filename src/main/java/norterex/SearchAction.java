/*
 * With a repository state and branch view, execute asks for a text and hands HistoryWindow.load a
 * loader that walks HEAD and every ref for matching commits. Without them, the text is searched in
 * the focused control through the shared search model. Each accepted text is written back to the
 * model, so the next dialog starts with it. The walk stops after HistoryWindow.maxRows() matches.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevObject;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * "Search": asks for a text and lists the commits of all branches, tags and HEAD whose message,
 * author or id contains it (ignoring case), newest first; the journal's rows of them are selected.
 * Without a repository (the edit action) it finds the text in the focused text control instead.
 * The text is kept in the search model, shared with Find.
 */
public final class SearchAction extends ToolbarAction {
    @NotNull
    private final EditActions.SearchModel searchModel;
    @Nullable
    private final RepositoryState root;
    @Nullable
    private final BranchView view;

    public SearchAction(@NotNull EditActions.SearchModel searchModel) {
        this(searchModel, null, null);
    }

    public SearchAction(@NotNull RepositoryState root, @Nullable DialogContext dialogs, @Nullable CommitSelection commitSelection, @Nullable TextFormatter formatter,
            @NotNull BranchView view, @Nullable ScanSession session, @Nullable LogModel log, @Nullable Workspace workspace) {
        this(root, view);
    }

    /**
     * Gets a search model of its own, so this text is not shared with a model created elsewhere.
     */
    SearchAction(@NotNull RepositoryState root, @NotNull BranchView view) {
        this(new EditActions.SearchModel(), root, view);
    }

    private SearchAction(@NotNull EditActions.SearchModel searchModel, @Nullable RepositoryState root, @Nullable BranchView view) {
        super(Messages.withEllipsis(root != null ? "Search Commits" : "Search"));
        this.searchModel = searchModel;
        this.root = root;
        this.view = view;
        setTooltip(root != null ? "List the commits whose message, author or id contains a text." : "Find a text in the focused text.");
    }

    @Override
    protected boolean canApply() {
        // The edit-action form is always enabled; the repository form only while a repository is
        // loaded.
        return root == null || root.getRepository() != null;
    }

    @Override
    protected void execute() {
        // Either field missing means the edit-action form, which searches the focused control.
        if (root == null || view == null) {
            searchFocused();
            return;
        }
        ScanRepository repository = root.getRepository();
        if (repository == null) {
            return;
        }
        // ask returns null on Cancel, which ends the action without loading anything.
        String text = ask(LogWindow.uiOf(root, view), "Search Commits", "List the commits whose message, author or id contains the text.");
        if (text == null) {
            return;
        }
        // The text is lowercased once here, so every field compared in search must be lowercased
        // too; the id check uses startsWith on the lowercase hex name, so "AB12" matches an id
        // beginning with ab12.
        HistoryWindow.load(view, root, repository, "Commits with '" + text + "'", null, HistoryWindow.COMMIT_COLUMNS, "No commit contains '" + text + "'.", true,
                git -> HistoryWindow.toRows(search(git.getRepo().getRepository(), text.toLowerCase(Locale.ROOT))));
    }

    private void searchFocused() {
        // No active shell means no parent for the dialog, so nothing happens.
        Display display = Display.getCurrent();
        Shell shell = display != null ? display.getActiveShell() : null;
        if (shell == null) {
            return;
        }
        // Read before the dialog opens, so it is the control that had the focus when the action
        // ran.
        Control focus = display.getFocusControl();
        String text = ask(new UiContext(shell), "Search", "Find the text in the focused text.");
        if (text != null && !searchModel.findNext(focus)) {
            display.beep();
        }
    }

    private @Nullable String ask(@NotNull UiContext ui, @NotNull String title, @NotNull String message) {
        // Prefilled with the model's last text; the validator rejects an empty value.
        String text = new TextInputDialog(title, message, "Text:", searchModel.getText(), value -> value.isEmpty() ? "Enter a text." : null, ui).ask();
        if (text != null) {
            searchModel.setText(text);
        }
        return text;
    }

    private static @NotNull List<RevCommit> search(@NotNull org.eclipse.jgit.lib.Repository repository, @NotNull String text) throws ProcessException {
        List<RevCommit> commits = new ArrayList<>();
        try (RevWalk walk = new RevWalk(repository)) {
            List<ObjectId> starts = new ArrayList<>();
            // HEAD is resolved on its own so a detached HEAD is searched too; RevWalk ignores a
            // commit that is marked as a start twice.
            ObjectId head = repository.resolve(Constants.HEAD);
            if (head != null) {
                starts.add(head);
            }
            for (Ref ref : repository.getRefDatabase().getRefs()) {
                // A ref without an object id, such as an unborn one, has nothing to walk.
                if (ref.getObjectId() != null) {
                    starts.add(ref.getObjectId());
                }
            }
            for (ObjectId start : starts) {
                // peel turns an annotated tag into the object it points at; a ref to a tree or
                // blob is skipped by the instanceof check.
                RevObject object = walk.peel(walk.parseAny(start));
                if (object instanceof RevCommit commit) {
                    walk.markStart(commit);
                }
            }
            // A rejected commit is left out of the result, but the walk still goes on through its
            // parents.
            walk.setRevFilter(new RevFilter() {
                @Override
                public boolean include(RevWalk walker, RevCommit commit) {
                    return commit.name().startsWith(text) || contains(commit.getFullMessage(), text) || contains(commit.getAuthorIdent().getName(), text)
                            || contains(commit.getAuthorIdent().getEmailAddress(), text);
                }

                @Override
                public RevFilter clone() {
                    // The filter keeps no state between commits, so one instance can serve any
                    // walk.
                    return this;
                }
            });
            // Counts matches only, so a broad text over a long history ends early.
            int max = HistoryWindow.maxRows();
            for (RevCommit commit : walk) {
                commits.add(commit);
                if (commits.size() >= max) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new ProcessException(e);
        }
        return commits;
    }

    private static boolean contains(@Nullable String value, @NotNull String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }
}
