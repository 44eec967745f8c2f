/*
 * Receiver of info and error messages; by default acceptLine and acceptPair send each line to
 * info.
 */
package norterex;

public interface OutputSink {

	default void acceptLine(String line) { info(line); }

	default void acceptPair(String line1, String line2) { info(line1); info(line2); }

	void info(String msg);

	void error(String msg);

}
