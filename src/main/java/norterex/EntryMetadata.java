package norterex;

import org.jetbrains.annotations.NotNull;

/** The {@link Metadata} of a scanned entry. */
public class EntryMetadata extends Metadata {
    public EntryMetadata(@NotNull ScanRepository repository, @NotNull Path target) {
        super(repository, target);
    }
}
