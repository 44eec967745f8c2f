package norterex;

/** Which commits of the remote branch the journal shows besides the common ones. */
public enum RemoteMode {
    /** Incoming and rewritten behind commits. */
    ALL,
    /** Incoming commits only. */
    INCOMING,
    /** No remote-only commits. */
    NONE
}
