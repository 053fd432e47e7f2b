// Stands in for DanmakuFlameMaster's IDisplayer (not served by Maven Central).
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    /** Text drawn with an outline (in the comment's shadow colour). */
    int DANMAKU_STYLE_STROKEN = 2;
}
