/*
 * Contract for turning one raw output line into calls on an OutputSink; DEFAULT normalizes and
 * forwards.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface OutputConsumer {
	
	public static final OutputConsumer DEFAULT = new DefaultOutputConsumer();
	
	void accept(@NotNull String line, @NotNull OutputSink sink);
	
}
