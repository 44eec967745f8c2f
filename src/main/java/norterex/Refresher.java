/*
 * Rebuilds a Tree during AbstractRepositoryModel.refresh; it is called under refreshLock with a
 * Task that notifies listeners and with the incremented refresh count.
 */
package norterex;

public interface Refresher {

    void refresh(Tree tree, Task updater, int refreshCount);
}
