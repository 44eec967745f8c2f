package norterex;

import java.util.Set;

/**
 * Registered for "settings.preferences.modifyHistory".
 */
class GraphSettingsListener implements SettingsListener {

	final CommitJournal journal;
	final CommitJournalPanel journalView;

	GraphSettingsListener(
			CommitJournalPanel journalView, final CommitJournal journal
	) {
		this.journalView = journalView;
		this.journal = journal;
	}

	@Override
	public void event(final Set changes) {
		if (changes == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// Any change set, even an empty one, re-reads the limits and refreshes the journal; its
		// contents are not examined.
		journalView.loadLimits();
		journal.refresh();
	}

}
