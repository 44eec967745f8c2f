/*
 * Tags the commit selected in the Journal. The action is enabled only while a repository is open
 * and a commit is selected, and it re-checks that on each Journal selection change. On execute it
 * reads the existing tags, asks for a name that BranchAction.checkName validates against them, and
 * then creates the tag in a git task.
 */
package norterex;

import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;

/**
 * Add Tag at the commit selected in the Journal (the commit-level form of Add Tag): a lightweight
 * tag of the name the user enters.
 */
public final class CollapseAction extends RepositoryAction {

    public CollapseAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view) {
        super("Add Tag", root, view);
        setTooltip("Add a new tag to the selected commit.");
        // The enabled state is recomputed whenever the Journal selection changes, so it follows
        // the selected commit.
        view.getWindow().getJournalPanel().addSelectionListener(this::updateState);
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && MergeAction.getSelectedCommit(view) != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        JournalCommit commit = MergeAction.getSelectedCommit(view);
        // Existing tags are read before the dialog so the name check can reject a name already
        // taken.
        List<BranchRef> tags = BranchAction.read(repository, repo -> BranchAction.listRefs(repo, Constants.R_TAGS));
        // Repository, commit and tag list are read again at run time, and any null ends the action
        // without a dialog.
        if (repository == null || commit == null || tags == null) {
            return;
        }
        String name = new TextInputDialog(getTitle(), "Add a tag to commit " + CommitIdFormat.toShortString(commit.getId()) + " '" + commit.getSubject() + "'.",
                "Tag name:", "", value -> BranchAction.checkName(value, Constants.R_TAGS, tags), view.getUi()).ask();
        // A null answer from the dialog ends the action without creating a tag.
        if (name == null) {
            return;
        }
        GitTask.run(view, getTitle(), repository, git -> {
            // The tag targets the full 40-digit id rather than the short form shown in the prompt.
            git.newTagCommand().createTag(name, commit.getId().asString(), null, false, CommandListener.NONE);
            return null;
        });
    }
}
