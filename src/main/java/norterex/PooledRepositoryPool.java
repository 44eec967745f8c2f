package norterex;

/** The pool that keeps unused repositories open for reuse; only its open repositories can be flushed and listed for debugging. */
public class PooledRepositoryPool extends PrioritizedRepositoryPool {
}
