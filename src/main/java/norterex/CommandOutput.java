/*
 * Feeds one running command's output into a session in the output tree. It acts as its own sink
 * and progress reporter. It turns the echoed command line and each output line into session
 * entries and refreshes the view after each one. When the command ends, run() finishes the
 * session, then on the UI thread stops auto-scrolling and asks the runner for the result action.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;

/**
 * Generic command output object.
 *
 */
public final class CommandOutput implements RunningCommand, CommandProgress, OutputSink {
	private final OutputSession session;
	private final CommandSpec spec;
	private final OutputView view;
	private final AutoScroller scroller;
	private final CommandRunner runner;
	/**
	 * Bound to the same session and view; each entry method below calls flush right after adding,
	 * so lines appear as they arrive.
	 */
	private final OutputFlusher flusher;
	
	public CommandOutput(@NotNull OutputSession session, @NotNull CommandSpec spec, @NotNull OutputView view, @NotNull AutoScroller scroller, @NotNull CommandRunner runner) {
		this.session = session;
		this.spec = spec;
		this.view = view;
		this.scroller = scroller;
		this.runner = runner;
		flusher = new OutputFlusher(session, view);
	}

	@Override
	public OutputSink asOutput() {
		return this;
	}

	@Override
	public void info(@NotNull String msg) {
		session.addLine(msg, false);
		flusher.flush();
	}

	@Override
	public void error(@NotNull String msg) {
		session.addLine(msg, true);
		flusher.flush();
	}

	@Override
	public CommandProgress asProgress() {
		return this;
	}

	@Override
	public void commandLine(@Nullable File workingDirectory, @NotNull List args) {
		StringBuilder line = new StringBuilder();
		if (workingDirectory != null) {
			line.append(PathFormatter.beautifyPath(workingDirectory));
			line.append("> ");
		}

		int base = line.length();

		for (Object obj : args) {
			String arg = (String) obj;

			if (line.length() != base) {
				line.append(' ');
			} else {
				// the executable is shown without its directory
				int i = arg.replace('\\', '/').lastIndexOf('/');
				// i > 0 leaves a name whose only slash is at index 0, such as /git, unchanged.
				if (i > 0) {
					arg = arg.substring(i + 1);
				}
			}

			boolean quote = arg.indexOf(' ') >= 0;

			if (quote) {
				line.append('"');
			}
			line.append(arg);
			if (quote) {
				line.append('"');
			}
		}

		session.addCommandLine(line.toString());
		flusher.flush();
	}

	@Override
	public void progress(@NotNull String msg) {
		spec.handleOutput(session, msg);
		flusher.flush();
	}

	@Override
	public void handleLine(@NotNull String line) {
		// fatal: and error: lines are shown in error style and recorded as session errors, with
		// the prefix trimmed. warning: lines are only shown in error style, and anything else goes
		// to the spec's own parser.
		if (line.startsWith("fatal:")) {
			String msg = stripPrefix(line, "fatal:");

			session.addLine(msg, true);
			session.addError(msg);
		} else if (line.startsWith("error:")) {
			String msg = stripPrefix(line, "error:");

			session.addLine(msg, true);
			session.addError(msg);
		} else if (line.startsWith("warning:")) {
			String msg = stripPrefix(line, "warning:");

			session.addLine(msg, true);
		} else {
			spec.handleOutput(session, line);
		}

		flusher.flush();
	}

	@Override
	public void finish() {
		session.markDone();
	}

	@Override
	public EdtAction run(@Nullable String errorMessage, @Nullable ProcessException e) {
		// The session is finished before the UI-thread step. That step returns null when there is
		// no result or the view is disposed; otherwise it stops following and lets the runner
		// build the result action.
		session.finish(errorMessage, e != null);

		return Colors.syncExec(() -> {
			if (session.getResult() == null || view.isDisposed()) {
				return null;
			}

			scroller.follow(null);

			return runner.createResult(e, session, view, spec);
		} , view);
	}

	private String stripPrefix(String line, String prefix) {
		return line.substring(prefix.length()).trim();
	}
}
