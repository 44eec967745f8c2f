package norterex;

public interface OutputSink {

	/**
	 * Receives output either one line at a time or as pairs of lines.
	 */
	void acceptLine(String line);

	void acceptPair(String line1, String line2);

}
