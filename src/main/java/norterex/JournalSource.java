package norterex;

/** A journal view that can be the origin of a settings change. */
public interface JournalSource {
}
