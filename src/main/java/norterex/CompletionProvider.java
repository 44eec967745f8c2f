package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** Proposes the source's values that start with the typed text, ignoring case. */
public class CompletionProvider {
    private final CompletionSource source;

    public CompletionProvider(@NotNull CompletionSource source) {
        this.source = source;
    }

    /** A new list on each call; callers may change it. */
    @NotNull
    public List<Completion> getCompletions(@NotNull String text) {
        String prefix = text.toLowerCase(Locale.ROOT);
        List<Completion> completions = new ArrayList<>();
        for (String value : source.getValues()) {
            if (value.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                completions.add(new Completion(value));
            }
        }
        return completions;
    }
}
