// Stands in for DanmakuFlameMaster's DanmakuTimer (not served by Maven Central).
package master.flame.danmaku.danmaku.model;

/** The comment clock (ms). */
public class DanmakuTimer {
    public long currMillisecond;
}
