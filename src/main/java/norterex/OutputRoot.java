package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The root of the Output view: the sessions of all commands run, oldest first. */
public final class OutputRoot implements OutputItem {
    private final List<OutputSession> sessions = new CopyOnWriteArrayList<>();
    @Nullable
    private OutputTreeView view;
    @Nullable
    private ToolbarAction clearAction;

    public void setView(@Nullable OutputTreeView view) {
        this.view = view;
    }

    @NotNull
    public List<OutputSession> getSessions() {
        return new ArrayList<>(sessions);
    }

    public void addSession(@NotNull OutputSession session) {
        sessions.add(session);
        refresh();
    }

    /** Removes all sessions from the view; running commands go on without showing their output. */
    public void clear() {
        sessions.clear();
        refresh();
    }

    public void markUnseen() {
        if (!sessions.isEmpty()) {
            sessions.get(sessions.size() - 1).setUnseen(true);
            refresh();
        }
    }

    /** The user has looked at the Output view. */
    void markSeen() {
        boolean changed = false;
        for (OutputSession session : sessions) {
            if (session.isUnseen()) {
                session.setUnseen(false);
                changed = true;
            }
        }
        if (changed) {
            refresh();
        }
    }

    /** The "Clear Output" action, the same object on every call. */
    @NotNull
    public ToolbarAction getClearAction() {
        if (clearAction == null) {
            clearAction = new ToolbarAction("Clear Output") {
                @Override
                protected void execute() {
                    clear();
                }
            };
            clearAction.setImage(Images.getClearIcon());
            clearAction.setTooltip("Clear output pane.");
        }
        return clearAction;
    }

    private void refresh() {
        OutputTreeView view = this.view;
        if (view != null && !view.isDisposed()) {
            view.refresh(this);
        }
    }

    @Override
    public String toString() {
        return "Output";
    }
}
