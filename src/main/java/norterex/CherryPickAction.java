/*
 * A rewrite command that replays one commit onto a named ref. resolveRevisions looks the commit up
 * and wraps its id as the starting revision. cherryPick then asks the picker to start on refName
 * and targetName, and picks each id it is handed while reporting progress through the context. The
 * execute overload that takes Object casts its argument and forwards to the typed overload, which
 * runs the inherited command and then the afterAction callback. The fields are set once in the
 * constructor and are only read afterwards.
 */
package norterex;

import java.util.Collections;
import java.util.List;

final class CherryPickAction extends RewriteCommand {

	/**
	 * The commit to replay; resolveRevisions fails with ProcessException when the repository
	 * lookup returns no commits for it.
	 */
	private final CommitId commit;
	private final String refName;
	/**
	 * Passed with refName to picker.start; unlike the other references it is not null-checked, so
	 * null passes through to the picker.
	 */
	private final String targetName;
	/**
	 * Runs once after each typed execute whose super.execute returns normally; it is skipped when
	 * that call throws.
	 */
	private final Runnable afterAction;

	public CherryPickAction(
			final Project project,
			final CommitId commit,
			final String refName,
			final String targetName,
			final JournalPanel journalPanel,
			final GitContext context,
			final Runnable afterAction,
			final UiContext uiContext
	) {
		super("Edit Commit Message", project, journalPanel, context, uiContext);

		// Argument indexes in the messages follow the parameter order; targetName, index 3, has no
		// check.
		if (project == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (commit == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (refName == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (journalPanel == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		}
		if (afterAction == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
		}
		if (uiContext == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
		}

		this.commit = commit;
		this.refName = refName;
		this.targetName = targetName;
		this.afterAction = afterAction;

	}

	@Override
	protected CommitId cherryPick(
			final List<CommitId> ids,
			final Object hint,
			final CherryPicker picker,
			final Context ctx
	) throws ProcessException {
		if (ids == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (ctx == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}

		// The method returns the id that start gives back, not the result of the last pick; the
		// picks run in list order, one progress step each.
		final CommitId currentId = picker.start(refName, targetName);

		final ProgressIterator iterator = new ProgressIterator(ids, ctx);
		while (iterator.hasNext()) {
			final CommitId id = (CommitId) iterator.next();
			ctx.setText(Messages.localize("Cherry picking " + CommitIdFormat.toShortString(id)));
			picker.pick(id, true);
		}

		return currentId;
	}

	@Override
	protected Pair resolveRevisions(final JGitRepository repo) throws ProcessException {
		if (repo == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// Only the first commit of the lookup is used; an empty result stops the command before
		// anything is rewritten.
		final CommitLookup info = repo.lookup(commit);

		if (info.getCommits().isEmpty()) {
			throw new ProcessException("Commit " + commit + " not found.");
		}

		final CommitId id = info.getFirst();
		// The start revision is a one-element set paired with false, which is then wrapped in an
		// outer Pair whose second half is null.
		final Pair start = new Pair(Collections.singleton(id), false);

		final Pair pair = new Pair(start, null);

		if (pair == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}

		return pair;
	}

	public EdtAction execute(
			final RepositoryFactory repoFactory,
			final StateCache cache,
			final CommandListener listener, final Context ctx,
			final Options options
	) throws ProcessException {
		if (repoFactory == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (cache == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (listener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (ctx == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (options == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		// afterAction runs only after super.execute returns normally, and before the action it
		// produced is handed back.
		final EdtAction action = super.execute(repoFactory, cache, listener, ctx, options);

		this.afterAction.run();

		return action;
	}

	@Override
	public EdtAction execute(
			final Object repoFactory,
			final StateCache cache,
			final CommandListener listener,
			final Context ctx,
			final Options options
	) throws ProcessException {
		if (repoFactory == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (cache == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (listener == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (ctx == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		if (options == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
		}
		// Delegates to the typed overload; a repoFactory that is not a RepositoryFactory fails
		// here with ClassCastException.
		return execute((RepositoryFactory) repoFactory, cache, listener, ctx, options);
	}
}
