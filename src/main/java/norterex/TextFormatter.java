package norterex;

public interface TextFormatter {

	/**
	 * Renders a ModelNode as a display string.
	 */
	public String format(ModelNode node);

}
