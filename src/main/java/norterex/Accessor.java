/*
 * Callback run by AbstractRepositoryModel.withAccess with a session that is valid only during the
 * call.
 */
package norterex;

public interface Accessor {
    void access(RepositoryAccess access);
}
