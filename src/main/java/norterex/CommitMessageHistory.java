/*
 * Holds the commit message currently being edited and a newest-first list of earlier messages, and
 * saves and loads both per repository root through the cache. Message and history change only
 * under this object's lock. The listener is called after the lock is released, with the new
 * message or null. setMessage moves the replaced message into history, and commit records the
 * committed text and clears the current one. onRootChanged stores the state for the old root
 * before loading the new root's. setListener may be called only once.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.ChangeListener;

public final class CommitMessageHistory {
	private static final Logger log = LogFactory.getLogger("commit.notes");

	/**
	 * Both limits are read from preferences once, when the class loads.
	 */
	private static final int maxHistoryCount = Preferences.getInt("commit.notes.maxHistoryCount", 1, 100, 10);
	private static final int maxDisplayedLength = Preferences.getInt("commit.notes.maxDisplayedLength", 1, 500, 80);

	/**
	 * Every run of spaces, tabs, CRs or LFs becomes one space, and leading and trailing runs are
	 * dropped. The result is then cut to maxDisplayedLength. Example: "  fix\n\n bug " gives "fix
	 * bug". The leading spaces set the flag while result is still empty, so no space is written.
	 * The newline run then puts one space before 'b', and the trailing space is never followed by
	 * a character.
	 */
	public static @NotNull String collapseWhitespace(final @NotNull String message) {
		final StringBuilder result = new StringBuilder(message.length());

		boolean separatorBefore = false;
		for (int i = 0; i < message.length(); i++) {
			final char c = message.charAt(i);
			if (ValueEncoder.containsChar(" \t\r\n", c)) {
				separatorBefore = true;
			} else {
				if (separatorBefore && result.length() > 0) {
					result.append(' ');
				}
				separatorBefore = false;

				result.append(c);
			}
		}

		ValueEncoder.truncate(result, maxDisplayedLength);
		return result.toString();
	}

	/**
	 * Index 0 is the most recent entry. addToHistory keeps each text at most once.
	 */
	private final List history = new ArrayList();
	private final RepositoryCache repositoryCache;
	private String message;
	private ChangeListener listener;

	public CommitMessageHistory(final RepositoryCache repositoryCache) {
		this.repositoryCache = repositoryCache;
	}

	public synchronized String getMessage() {
		return message;
	}

	/**
	 * The text goes through nullIfEmpty before it is compared. Setting an equal value changes
	 * nothing and notifies no one. Otherwise the previous message, if not null, moves to the front
	 * of history.
	 */
	public void setMessage(final String message) {
		final String actualMessage;

		synchronized (this) {
			actualMessage = ValueEncoder.nullIfEmpty(message);
			if (Objects.equals(this.message, actualMessage)) {
				return;
			}

			addToHistory(this.message);
			this.message = actualMessage;
		}

		notifyListener(actualMessage);
	}

	/**
	 * The committed text goes into history, and the current message is cleared. The listener is
	 * told null even if the message was already null.
	 */
	public void commit(final String overrideMessage) {
		synchronized (this) {
			addToHistory(ValueEncoder.nullIfEmpty(overrideMessage));
			message = null;
		}

		notifyListener(null);
	}

	/**
	 * This only fills an empty current message from a non-empty argument. The argument is stored
	 * as given, and history is not touched.
	 */
	public void restoreMessage(final String message) {
		synchronized (this) {
			if (ValueEncoder.nullIfEmpty(this.message) != null || ValueEncoder.nullIfEmpty(message) == null) {
				return;
			}

			this.message = message;
		}

		notifyListener(message);
	}

	void setListener(final @NotNull ChangeListener listener) {
		Assert.check(this.listener == null);
		this.listener = listener;
	}

	synchronized boolean isHistoryEmpty() {
		return history.isEmpty();
	}

	/**
	 * Callers get a copy, so they can iterate without the lock, and later changes do not show in
	 * the returned list.
	 */
	public synchronized @NotNull List getHistory() {
		return Collections.unmodifiableList(new ArrayList(history));
	}

	synchronized void clearHistory() {
		history.clear();
	}

	/**
	 * This stores the text without adding a history entry and without notifying. The combo's own
	 * change listener calls it, so typing is not written back into the combo.
	 */
	synchronized void setMessageSilently(final String message) {
		this.message = ValueEncoder.nullIfEmpty(message);
	}

	/**
	 * The old root gets the current message and history. A null newRoot returns without loading
	 * anything or notifying, and leaves message and history as they were.
	 */
	public void onRootChanged(final @Nullable ScanRepository oldRoot, final @Nullable ScanRepository newRoot) {
		log.info("root changed " + oldRoot + " -> " + newRoot);

		synchronized (this) {
			if (oldRoot != null) {
				final RepositoryData data = getRepositoryData(oldRoot);
				data.setMessage(message);
				data.setHistory(history);
			}

			if (newRoot == null) {
				return;
			}

			final RepositoryData data = getRepositoryData(newRoot);

			history.clear();
			history.addAll(data.getHistory());

			message = ValueEncoder.nullIfEmpty(data.getMessage());
			if (message != null) {
				log.warn("message != null");
			}
		}

		notifyListener(message);
	}

	/**
	 * Null is ignored. An equal entry is removed so the message appears once, at the front, and the
	 * tail is trimmed before the insert. Example: with a limit of 10 and 10 entries, a new
	 * message drops the oldest and goes to index 0.
	 */
	private void addToHistory(final String message) {
		if (message == null) {
			return;
		}

		history.remove(message);

		while (history.size() >= maxHistoryCount) {
			history.remove(history.size() - 1);
		}

		history.add(0, message);
	}

	/**
	 * The lookup goes through the root's handle, so data is shared per handle in the cache.
	 */
	private RepositoryData getRepositoryData(final @NotNull ScanRepository root) {
		return repositoryCache.get(root.getHandle()).getData();
	}

	/**
	 * Before setListener is called, changes are not reported.
	 */
	private void notifyListener(final String message) {
		if (listener != null) {
			listener.notifyChanged(message);
		}
	}
}
