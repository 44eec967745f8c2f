/*
 * A journal dialog for editing a commit message. Edit rights and saving go to an EditCommitJournal
 * editor, while opening the head commit starts RewordAction instead of the inherited open.
 */
package norterex;

import com.miratra.toolbar.gui.GuiEvent;
import com.miratra.toolbar.gui.ParentWindow;

public final class EditCommitMessageDialog extends JournalDialog {
	private final CommitMessageEditor editor;

	private final ProjectContext context;
	private final CommitOptions options;
	private final ParentWindow dialogParent;

	public EditCommitMessageDialog(
			final JournalState journalState,
			final JournalView view,
			final CommitJournalPanel host,
			final ProjectContext context,
			final ParentWindow dialogParent,
			final CommitOptions options,
			final GitContext journalContext,
			final UiContext uiContext
	) {
		super("Edit Commit Message", journalState, view, host);

		// The editor is created before the fields are assigned, and it is bound to this dialog
		// last.
		editor = new EditCommitJournal(
				this,
				view.getModel(),
				host,
				new CommitMessageProvider(context, view.getModel()),
				dialogParent,
				journalContext,
				uiContext
		);

		this.context = context;
		this.options = options;
		this.dialogParent = dialogParent;
		super.setEditor(editor.bind(this));
	}

	@Override
	public void onEvent(GuiEvent event) {
	}

	@Override
	protected boolean isEditable(final JournalSelection selection) {
		return editor.canEdit(selection);
	}

	@Override
	protected void openCommit(final JournalSelection data) {
		final JournalCommit commit = data.getCommit();
		// Only a non-null head commit takes the reword path; every other selection uses the base
		// behavior.
		if (commit != null && commit.isHeadCommit()) {
			final Project project = commit.getRoot().getProject();
			RewordAction.start(project, host, context, options, dialogParent);
		} else {
			super.openCommit(data);
		}
	}

	@Override
	protected void saveChanges(final JournalSelection data) {
		this.editor.save(data);
	}

}
