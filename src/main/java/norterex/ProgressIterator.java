package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Iterates a job's work items and stops the job with OperationCancelledException once it is cancelled. */
public final class ProgressIterator implements Iterator<Object> {
    @NotNull
    private final Iterator<?> items;
    @NotNull
    private final Context context;

    public ProgressIterator(@NotNull List<?> items, @NotNull Context context) {
        this.items = items.iterator();
        this.context = context;
    }

    @Override
    public boolean hasNext() {
        context.checkCancelled();
        return items.hasNext();
    }

    @Override
    public Object next() {
        context.checkCancelled();
        return items.next();
    }
}
