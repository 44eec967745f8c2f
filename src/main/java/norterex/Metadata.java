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
    public Path getTarget() {
        return target;
    }

    @NotNull
    public Path getKey() {
        return repository.resolve(target);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && repository == ((Metadata) o).repository && target.equals(((Metadata) o).target);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(repository) * 31 + target.hashCode();
    }

    @Override
    public String toString() {
        return getKey().toString();
    }
}
