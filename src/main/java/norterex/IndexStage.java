package norterex;

/** The stage of an index entry: 0 for a merged entry, 1-3 for the sides of a conflict. */
public enum IndexStage {
    MERGED(0),
    BASE(1),
    OURS(2),
    THEIRS(3);

    private final int value;

    IndexStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
