/*
 * Default OutputConsumer: it normalizes each line with TextUtil.normalize and forwards it to the
 * sink's acceptLine.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class DefaultOutputConsumer implements OutputConsumer {

	@Override
	public void accept(@NotNull String line, @NotNull OutputSink sink) {
		sink.acceptLine(TextUtil.normalize(line));
	}

}
