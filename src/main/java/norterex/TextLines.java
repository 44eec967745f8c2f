package norterex;

import org.jetbrains.annotations.NotNull;

/** The lines of a text grouped into consecutive blocks. */
public final class TextLines {

    /** One line of the text. */
    public static final class Line {
        /** The index of the block the line belongs to. */
        public final int block;

        Line(int block) {
            this.block = block;
        }
    }

    private final String[] lines;
    private final int[] blockStarts;
    private final Line[] lineInfos;

    public TextLines(@NotNull String[] lines, @NotNull int[] blockStarts) {
        this.lines = lines;
        this.blockStarts = blockStarts;
        this.lineInfos = new Line[lines.length];
        int block = 0;
        for (int line = 0; line < lines.length; line++) {
            while (block + 1 < blockStarts.length && blockStarts[block + 1] <= line) {
                block++;
            }
            lineInfos[line] = new Line(block);
        }
    }

    @NotNull
    public Line getLine(int line) {
        return lineInfos[line];
    }

    /** The first line of the block; for the block after the last, the line count. */
    public int getLineStart(int block) {
        return block < blockStarts.length ? blockStarts[block] : lines.length;
    }

    @NotNull
    public String[] getLines() {
        return lines;
    }
}
