package norterex;

import org.jetbrains.annotations.NotNull;

/** Gives log views the formats they show values in. */
public class ModelHolder {
    @NotNull
    public final Formats formats;

    public ModelHolder(@NotNull ColumnContext dates) {
        this.formats = new Formats(dates);
    }

    public static final class Formats {
        @NotNull
        private final ColumnContext settings;

        Formats(@NotNull ColumnContext settings) {
            this.settings = settings;
        }

        /** The date settings. */
        @NotNull
        public ColumnContext getSettings() {
            return settings;
        }
    }
}
