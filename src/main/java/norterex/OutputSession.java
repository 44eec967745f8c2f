package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The output of one command in the Output view: its echoed command line and its lines as they come. */
public final class OutputSession implements OutputItem {
    private static final Pattern URL = Pattern.compile("https?://[^\\s'\"<>]+");

    @NotNull
    private final CommandSpec spec;
    @NotNull
    private final OutputTreeView view;
    private final List<OutputLine> lines = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private boolean done;
    @Nullable
    private String result;
    private boolean failed;
    private boolean unseen;
    @Nullable
    private String link;

    public OutputSession(@NotNull CommandSpec spec, @NotNull OutputTreeView view) {
        this.spec = spec;
        this.view = view;
    }

    public synchronized void addLine(@NotNull String text, boolean error) {
        lines.add(new OutputLine(text, error, false));
        if (link == null) {
            Matcher matcher = URL.matcher(text);
            if (matcher.find()) {
                link = matcher.group();
            }
        }
    }

    public synchronized void addCommandLine(@NotNull String text) {
        lines.add(new OutputLine(text, false, true));
    }

    /** Records an error message; a session with errors counts as failed. */
    public synchronized void addError(@NotNull String message) {
        errors.add(message);
    }

    /** No more output follows. */
    public void markDone() {
        synchronized (this) {
            done = true;
        }
        view.refreshLater(this);
    }

    /** Sets the result shown in the session's row: the error message, or "failed"/"done". */
    public void finish(@Nullable String errorMessage, boolean failed) {
        synchronized (this) {
            done = true;
            this.failed = failed || !errors.isEmpty();
            if (errorMessage != null) {
                result = errorMessage;
            } else {
                result = this.failed ? "failed" : "done";
            }
        }
        view.refreshLater(this);
    }

    /** Null until the session is finished. */
    @Nullable
    public synchronized String getResult() {
        return result;
    }

    public synchronized boolean isFailed() {
        return failed;
    }

    @NotNull
    public synchronized List<OutputLine> getLines() {
        return new ArrayList<>(lines);
    }

    /** The lines from the index on, for the view to append what is new. */
    @NotNull
    synchronized List<OutputLine> getLines(int from) {
        return from >= lines.size() ? new ArrayList<>() : new ArrayList<>(lines.subList(from, lines.size()));
    }

    public synchronized boolean hasErrors() {
        return !errors.isEmpty();
    }

    /** Whether any line is error-styled (warnings and errors). */
    public synchronized boolean hasWarnings() {
        for (OutputLine line : lines) {
            if (line.isError()) {
                return true;
            }
        }
        return false;
    }

    /** Whether the command printed anything besides its command line. */
    public synchronized boolean hasOutput() {
        for (OutputLine line : lines) {
            if (!line.isCommandLine()) {
                return true;
            }
        }
        return false;
    }

    /** The row text: the command's name, and its result once finished. */
    @NotNull
    public synchronized String getText() {
        String state = result != null ? result : done ? "done" : "running";
        return spec.getName() + " (" + state + ")";
    }

    synchronized boolean isUnseen() {
        return unseen;
    }

    synchronized void setUnseen(boolean unseen) {
        this.unseen = unseen;
    }

    /** Puts all lines into the text, error lines in red. */
    public void copyTo(@NotNull StyledText text) {
        List<OutputLine> copy = getLines();
        StringBuilder content = new StringBuilder();
        List<StyleRange> ranges = new ArrayList<>();
        for (OutputLine line : copy) {
            if (content.length() > 0) {
                content.append('\n');
            }
            if (line.isError()) {
                ranges.add(new StyleRange(content.length(), line.getText().length(), text.getDisplay().getSystemColor(SWT.COLOR_RED), null));
            }
            content.append(line.getText());
        }
        text.setText(content.toString());
        text.setStyleRanges(ranges.toArray(new StyleRange[0]));
    }

    /** The first web address in the output, or null. */
    @Nullable
    public synchronized Object getLinkId() {
        return link;
    }

    public void onLinkClicked() {
        String address;
        synchronized (this) {
            address = link;
        }
        if (address != null) {
            Program.launch(address);
        }
    }

    @Override
    public String toString() {
        return getText();
    }
}
