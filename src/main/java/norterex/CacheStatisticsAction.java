/*
 * A debug action titled Cache Statistics that works over the given cache manager.
 */
package norterex;

final class CacheStatisticsAction extends DebugAction {
    CacheStatisticsAction(ApplicationServices.CacheManager cache) {
        super("Cache Statistics", cache);
    }
}
