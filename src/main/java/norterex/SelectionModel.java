package norterex;

/** The selection model of the view's file list. */
public interface SelectionModel {
}
