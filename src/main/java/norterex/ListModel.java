package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The items an item table shows. */
public interface ListModel {
    @NotNull List<?> getItems();
}
