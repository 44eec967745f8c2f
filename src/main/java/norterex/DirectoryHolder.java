package norterex;

/** {@link RepositoryDirectorySource} under the name the scanner uses. */
public interface DirectoryHolder extends RepositoryDirectorySource {
}
