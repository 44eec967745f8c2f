package norterex;

import org.jetbrains.annotations.NotNull;

/** A path in one scanned repository; its key is the path within the whole model. */
public class Metadata {
    @NotNull
    private final ScanRepository repository;
    @NotNull
    private final Path target;

    public Metadata(@NotNull ScanRepository repository, @NotNull Path target) {
        this.repository = repository;
        this.target = target;
    }

    @NotNull
    public ScanRepository getRepository() {
        return repository;
    }

    @NotNull
    public Path getKey() {
        return repository.resolve(target);
    }
}
