/*
 * A debug action titled Clear Cache, built on the given cache manager.
 */
package norterex;

final class ClearCacheAction extends DebugAction {
    ClearCacheAction(ApplicationServices.CacheManager cache) {
        super("Clear Cache", cache);
    }
}
