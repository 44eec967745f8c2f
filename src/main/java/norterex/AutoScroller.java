package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Keeps the last line of a session in sight while its command runs. */
public final class AutoScroller {
    @NotNull
    private final OutputTreeView view;
    private final boolean select;
    @Nullable
    private OutputItem target;
    private final Runnable scroll = this::scroll;

    public AutoScroller(@NotNull OutputTreeView view, boolean select) {
        this.view = view;
        this.select = select;
    }

    /** Follows the item from now on; null stops following. */
    public void follow(@Nullable OutputItem item) {
        target = item;
        if (item != null) {
            view.addRefreshListener(scroll);
            scroll();
        } else {
            view.removeRefreshListener(scroll);
        }
    }

    private void scroll() {
        OutputItem item = target;
        if (item != null && !view.isDisposed()) {
            view.revealLast(item, select);
        }
    }
}
