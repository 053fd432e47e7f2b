// Stands in for DKVideoPlayer's MeasureHelper (the served dkplayer-java does not fit the callers).
package xyz.doikki.videoplayer.render;

import android.view.View;

/** Works out a render view's size from the video size, rotation and scale type (VideoView.SCREEN_SCALE_*). */
public class MeasureHelper {
    private int mVideoWidth, mVideoHeight, mScreenScale, mRotation;

    public void setVideoRotation(int degree) { mRotation = degree; }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setScreenScale(int screenScale) { mScreenScale = screenScale; }

    public int[] doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRotation == 90 || mRotation == 270) {
            int t = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = t;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (mVideoWidth == 0 || mVideoHeight == 0 || mScreenScale == 3) return new int[]{width, height};
        float ratio;
        switch (mScreenScale) {
            case 1: ratio = 16f / 9; break;
            case 2: ratio = 4f / 3; break;
            case 4: return new int[]{mVideoWidth, mVideoHeight};
            default: ratio = mVideoWidth * 1f / mVideoHeight; break;
        }
        boolean wider = width * 1f / height > ratio;
        if (mScreenScale == 5) wider = !wider; // centre crop: cover the whole area
        if (wider) width = (int) (height * ratio);
        else height = (int) (width / ratio);
        return new int[]{width, height};
    }
}
