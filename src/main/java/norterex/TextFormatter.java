package norterex;

public interface TextFormatter {

	/**
	 * Renders an action id as a display string.
	 */
	public String format(ActionId id);

}
