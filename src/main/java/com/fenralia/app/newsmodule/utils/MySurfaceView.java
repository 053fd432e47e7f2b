/*
 * Lets a SurfaceView take its size from a video-player MeasureHelper instead of the default
 * measurement. setScaleType stores the screen scale in the helper and requests a new layout.
 * onMeasure then applies the dimensions the helper computes from the parent's specs, and
 * getMeasureHelper exposes the same helper to callers.
 */
package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import xyz.doikki.videoplayer.render.MeasureHelper;

public class MySurfaceView extends SurfaceView {

    private MeasureHelper mMeasureHelper = new MeasureHelper();

    public MySurfaceView(Context context) {
        this(context, null);
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScaleType(int scaleType) {
        if (mMeasureHelper != null) {
            mMeasureHelper.setScreenScale(scaleType);
            requestLayout();
        }
    }

    public MeasureHelper getMeasureHelper() {
        return mMeasureHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasureHelper != null) {
            // doMeasure returns {width, height}, and indexes 0 and 1 go straight to
            // setMeasuredDimension.
            int[] measuredSize = mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(measuredSize[0], measuredSize[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
