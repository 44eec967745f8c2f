/*
 * A FileCommand for a directory and walk provider that adds no behaviour of its own.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class DescribeCommand extends FileCommand {

    public DescribeCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        super(directory, walkProvider);
    }
}
