package norterex;

/** Another program writing the repository at the same time (opaque here; the scan passes none). */
public interface WriterInfo {
}
