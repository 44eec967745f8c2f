package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The values a text field may be completed to. */
@FunctionalInterface
public interface CompletionSource {
    @NotNull
    Collection<String> getValues();
}
