package norterex;

/** How the text a process reads and writes is encoded; DEFAULT is the platform's encoding. */
public enum ProcessEncoding {
    DEFAULT
}
