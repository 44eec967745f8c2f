package norterex;

import org.jetbrains.annotations.NotNull;

/** A LineColorizer whose colors are finished by a LineStyle. */
public interface StyledLineColorizer extends LineColorizer {

    @NotNull
    LineStyle getLineStyle();
}
