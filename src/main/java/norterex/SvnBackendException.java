package norterex;

/** Reading the git-svn setup of a repository failed. */
public class SvnBackendException extends Exception {
    public SvnBackendException(String message, Throwable cause) {
        super(message, cause);
    }
}
