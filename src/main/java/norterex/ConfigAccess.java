package norterex;

import org.eclipse.jgit.lib.Repository;

/** Reads a boolean git setting of a repository. */
public interface ConfigAccess {
    boolean getBoolean(Repository repository, String section, String name, boolean defaultValue);
}
