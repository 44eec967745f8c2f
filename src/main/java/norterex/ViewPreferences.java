package norterex;

/** The view's preferences; they are also the workspace the application actions get. */
public interface ViewPreferences extends Workspace {
}
