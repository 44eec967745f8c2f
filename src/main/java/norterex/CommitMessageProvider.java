package norterex;

import org.jetbrains.annotations.NotNull;

/** Reads a journal commit's message from its repository through the history model. */
public final class CommitMessageProvider implements MessageProvider {
    @NotNull
    private final HistoryModel model;

    /** The commits name their repository themselves, so context only says where they come from. */
    public CommitMessageProvider(@NotNull ProjectContext context, @NotNull HistoryModel model) {
        this.model = model;
    }

    @NotNull
    @Override
    public String getMessage(@NotNull JournalCommit commit) throws ProcessException {
        return model.readMessage(commit.getRoot(), commit.getId());
    }
}
