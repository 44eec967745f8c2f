package norterex;

import org.jetbrains.annotations.Nullable;

/** The repository a view works on, with its branch store. */
public interface ProjectContext {

    @Nullable Repository getRepository();

    @Nullable BranchStore getBranchStore();
}
