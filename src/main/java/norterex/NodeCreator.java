package norterex;

import org.eclipse.jgit.lib.AnyObjectId;

/** Makes the commit node of a history walk for an id, as RevWalk.createCommit does. */
public interface NodeCreator {
    CommitNode create(AnyObjectId objectId);
}
