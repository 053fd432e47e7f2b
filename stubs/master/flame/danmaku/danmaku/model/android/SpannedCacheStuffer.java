// Stands in for DanmakuFlameMaster's SpannedCacheStuffer (not served by Maven Central).
package master.flame.danmaku.danmaku.model.android;

/** Marks that comment text may be a Spanned (DanmakuView draws text through a layout, so spans are kept). */
public class SpannedCacheStuffer {
}
