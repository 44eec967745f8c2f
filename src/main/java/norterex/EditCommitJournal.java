/*
 * A commit message editor whose operation for a journal commit is a CherryPickAction. It builds
 * that action from the commit's project and id, the branch and auxiliary branch names, and the git
 * and UI contexts stored here.
 */
package norterex;

import com.miratra.toolbar.gui.ParentWindow;

class EditCommitJournal extends CommitMessageEditor {
	final GitContext gitContext;
	final UiContext uiContext;
	final EditCommitMessageDialog journalDialog;

	EditCommitJournal(
			EditCommitMessageDialog journalDialog,
			final HistoryModel localModel,
			final JournalPanel journalPanel,
			final MessageProvider history,
			final ParentWindow dialogParent,
			GitContext gitContext,
			UiContext uiContext
	) {
		// The fields are assigned before the superclass constructor runs.
		this.journalDialog = journalDialog;
		this.gitContext = gitContext;
		this.uiContext = uiContext;
		super(localModel, journalPanel, history, dialogParent);
	}

	@Override
	protected CommandHandler createOperation(
			final LogEntry commit,
			final String branch,
			final String auxiliaryBranch,
			final JournalPanel journalPanel,
			final Runnable afterAction
	) {
		if (commit == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (branch == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (journalPanel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (afterAction == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}

		// The commit must be a JournalCommit. auxiliaryBranch is not checked and goes to
		// CherryPickAction as its target name, so it may be null.
		final JournalCommit theCommit = (JournalCommit) commit;
		return new CherryPickAction(
				theCommit.getRoot().getProject(),
				theCommit.getId(),
				branch,
				auxiliaryBranch,
				journalPanel,
				gitContext,
				afterAction,
				uiContext
		);
	}

}
