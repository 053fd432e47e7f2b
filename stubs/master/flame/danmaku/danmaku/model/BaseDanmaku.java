// Stands in for DanmakuFlameMaster's BaseDanmaku (not served by Maven Central).
package master.flame.danmaku.danmaku.model;

/** One comment: its text and look, its type (scrolling or fixed) and the time (ms) it is due. */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public byte priority;
    public boolean isLive;
    public long time;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    /** Set once the comment has been drawn (DanmakuView). */
    public boolean shown;

    public BaseDanmaku(int type) { this.type = type; }
}
