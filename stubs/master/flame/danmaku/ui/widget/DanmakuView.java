// Stands in for DanmakuFlameMaster's DanmakuView (not served by Maven Central).
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Draws comments over its area on its own clock: a scrolling comment enters at the right when due
 * and crosses to the left in a few seconds (spread over the allowed lines); a top comment stays a few
 * seconds at the top centre.
 */
public class DanmakuView extends View {
    private static final long DURATION = 3800;
    private final List<BaseDanmaku> mItems = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private DrawHandler.Callback mCallback;
    private DanmakuContext mContext;
    private boolean mPrepared, mStarted, mPaused, mShown = true;
    private long mBase, mPausedAt;

    public DanmakuView(Context context) { this(context, null); }

    public DanmakuView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCallback(DrawHandler.Callback callback) { mCallback = callback; }
    /** No frame-rate overlay is drawn. */
    public void showFPS(boolean show) {}
    /** Comments are drawn directly; there is no bitmap cache to switch. */
    public void enableDanmakuDrawingCache(boolean enable) {}

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        mContext = context;
        mItems.clear();
        if (parser != null) mItems.addAll(parser.getDanmakus().getCollection());
        // Unlike the library, which parses on its own drawing thread, this stub copies the
        // comments at once and only posts prepared() to the UI thread.
        post(() -> {
            mPrepared = true;
            if (mCallback != null) mCallback.prepared();
        });
    }

    public boolean isPrepared() { return mPrepared; }
    public boolean isPaused() { return mPaused; }

    public void start() {
        mBase = SystemClock.uptimeMillis();
        mStarted = true;
        mPaused = false;
        invalidate();
    }

    /** Starts the comment clock again from 0. */
    public void restart() { start(); }

    /** Removes every comment. */
    public void clear() {
        mItems.clear();
        invalidate();
    }

    public void pause() {
        if (!mStarted || mPaused) return;
        mPaused = true;
        mPausedAt = SystemClock.uptimeMillis();
    }

    public void resume() {
        if (!mPaused) return;
        mBase += SystemClock.uptimeMillis() - mPausedAt;
        mPaused = false;
        invalidate();
    }

    public void release() {
        mStarted = mPrepared = mPaused = false;
        mItems.clear();
        if (mCallback != null) mCallback.drawingFinished();
        invalidate();
    }

    public void show() { mShown = true; setVisibility(VISIBLE); }
    public void hide() { mShown = false; setVisibility(INVISIBLE); }

    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        for (Iterator<BaseDanmaku> it = mItems.iterator(); it.hasNext(); ) if (it.next().time <= now) it.remove();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        mItems.add(danmaku);
        invalidate();
    }

    public long getCurrentTime() {
        if (!mStarted) return 0;
        return (mPaused ? mPausedAt : SystemClock.uptimeMillis()) - mBase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mStarted || !mShown) return;
        long now = getCurrentTime();
        mTimer.currMillisecond = now;
        if (mCallback != null) mCallback.updateTimer(mTimer);
        float speed = mContext != null ? mContext.scrollSpeedFactor : 1f;
        long duration = (long) (DURATION * speed);
        Integer maxLines = mContext != null && mContext.maxLines != null ? mContext.maxLines.get(BaseDanmaku.TYPE_SCROLL_RL) : null;
        int line = 0;
        for (Iterator<BaseDanmaku> it = mItems.iterator(); it.hasNext(); ) {
            BaseDanmaku d = it.next();
            if (d.time > now) continue;
            if (now - d.time > duration) {
                it.remove();
                continue;
            }
            if (!d.shown) {
                d.shown = true;
                if (mCallback != null) mCallback.danmakuShown(d);
            }
            mPaint.setTextSize(d.textSize * (mContext != null ? mContext.scaleTextSize : 1f));
            String text = String.valueOf(d.text);
            float width = mPaint.measureText(text), height = mPaint.getTextSize() * 1.3f;
            float progress = (now - d.time) / (float) duration;
            float x = d.type == BaseDanmaku.TYPE_FIX_TOP ? (getWidth() - width) / 2 : getWidth() - progress * (getWidth() + width);
            // Rows follow the order of due comments in each frame, so a comment moves up a row
            // when an earlier one expires, and every top comment shares row 0; the library keeps
            // each comment on the line it was given and stacks top comments.
            int row = d.type == BaseDanmaku.TYPE_FIX_TOP ? 0 : line++;
            if (maxLines != null && maxLines > 0) row %= maxLines;
            float y = row * (height + (mContext != null ? mContext.margin : 0)) + height;
            if (d.borderColor != 0 && d.borderColor != Color.TRANSPARENT) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(d.borderColor);
                canvas.drawRect(x - 4, y - height + 4, x + width + 4, y + 8, mPaint);
            }
            if (mContext != null && mContext.danmakuStyle == IDisplayer.DANMAKU_STYLE_STROKEN) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mContext.styleValue);
                mPaint.setColor(d.textShadowColor);
                canvas.drawText(text, x, y, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(d.textColor);
            canvas.drawText(text, x, y, mPaint);
        }
        if (!mPaused) postInvalidateOnAnimation();
    }
}
