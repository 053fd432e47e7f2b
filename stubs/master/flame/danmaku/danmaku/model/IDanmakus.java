// Stands in for DanmakuFlameMaster's IDanmakus (not served by Maven Central).
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

/** A set of comments. */
public interface IDanmakus {
    Collection<BaseDanmaku> getCollection();
}
