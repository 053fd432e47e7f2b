// Stands in for DanmakuFlameMaster's DanmakuContext (not served by Maven Central).
package master.flame.danmaku.danmaku.model.android;

import java.util.Map;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** The comment settings a DanmakuView draws with, and the factory of new comments. */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int danmakuStyle;
    public float styleValue;
    public float scrollSpeedFactor = 1f;
    public float scaleTextSize = 1f;
    public int margin;
    public boolean duplicateMergingEnabled;
    public Map<Integer, Integer> maxLines;
    public Map<Integer, Boolean> preventOverlapping;
    public SpannedCacheStuffer cacheStuffer;

    public static DanmakuContext create() { return new DanmakuContext(); }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValue = values.length > 0 ? values[0] : 0;
        return this;
    }

    /**
     * These setters only store values; DanmakuFlameMaster's own setters also tell the view its
     * settings changed.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) { duplicateMergingEnabled = enabled; return this; }
    public DanmakuContext setScrollSpeedFactor(float factor) { scrollSpeedFactor = factor; return this; }
    public DanmakuContext setScaleTextSize(float scale) { scaleTextSize = scale; return this; }
    /** Maximum lines per comment type; null: no limit. */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) { maxLines = pairs; return this; }
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) { preventOverlapping = pairs; return this; }
    public DanmakuContext setDanmakuMargin(int m) { margin = m; return this; }
    /**
     * The proxy is dropped here; DanmakuFlameMaster hands it to the cache stuffer.
     */
    public DanmakuContext setCacheStuffer(SpannedCacheStuffer cacheStuffer, Object proxy) { this.cacheStuffer = cacheStuffer; return this; }

    public static class DanmakuFactory {
        public BaseDanmaku createDanmaku(int type) { return new BaseDanmaku(type); }
    }
}
