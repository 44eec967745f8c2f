package norterex;

/** What a rewrite reports its progress to while it runs; a running command's CommandProgress. */
public interface StateCache {
}
