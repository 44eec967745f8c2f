/*
 * Pairs a working tree file entry with a status holding one flag, whether the directory is
 * ignored; both are fixed at construction.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** A directory selected in the Files view: its working tree entry and its status. */
public final class DirectoryEntry {
    private final FileEntry file;
    private final State state;

    public DirectoryEntry(@NotNull FileEntry file, boolean ignored) {
        this.file = file;
        this.state = new State(ignored);
    }

    @NotNull
    public FileEntry getFile() {
        return file;
    }

    @NotNull
    public State getState() {
        return state;
    }

    public static final class State {
        private final boolean ignored;

        /**
         * Package-private, so only code in this package can create a State.
         */
        State(boolean ignored) {
            this.ignored = ignored;
        }

        public boolean isIgnored() {
            return ignored;
        }
    }
}
