package norterex;

/** The commits selected in the view. */
public interface CommitSelection {
}
