/*
 * An image view that sorts each touch sequence into a tap or a horizontal slide with a
 * GestureDetector and reports it to OnHorizontalSlideListener. onDown records the start point.
 * onSingleTapUp, which the touch listener also calls directly on ACTION_UP after a scroll,
 * compares the end point with the start. A move within 10 px on both axes counts as a click;
 * otherwise the sign of the x change picks the slide callback.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    //手势识别器
    protected GestureDetector mGestureDetector;

    public MyImageView(Context context) {
        super(context);
        initListener();
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public MyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private OnHorizontalSlideListener onHorizontalSlideListener;
    /**
     * Shared by the gesture listener and the touch listener; reset to false on each down and set
     * to true once the detector reports a scroll.
     */
    private boolean mScrolled;
    private void initListener() {
        final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
            // Coordinates in view pixels of the current gesture's start and latest end point.
            private float startX,startY;
            private float endX,endY;
            @Override
            public boolean onDown(MotionEvent e) {
                startX = e.getX();
                startY = e.getY();
                mScrolled = false;
                if (onHorizontalSlideListener != null) {
                    onHorizontalSlideListener.onDown();
                }
                Log.e("APPTAG","onDown-startX:" + startX + "-startY:" + startY);
                // Returning true makes onTouch report ACTION_DOWN as handled, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                endX = e.getX();
                endY = e.getY();
                float xDistance = Math.abs(endX - startX);
                float yDistance = Math.abs(endY - startY);
                Log.e("APPTAG","onShowPress-xDistance:" + startX + "-yDistance:" + startY);
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false here lets onTouch see that ACTION_UP was not handled, which
                // triggers the manual onSingleTapUp call.
                mScrolled = true;
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                endX = e.getX();
                endY = e.getY();
                float xDistance = endX - startX;
                float absX = Math.abs(endX - startX);
                float absY = Math.abs(endY - startY);
                Log.e("APPTAG","onSingleTapUp-xDistance:" + startX + "-yDistance:" + startY);

                // For example, a start of (100, 50) and an end of (106, 55) gives 6 and 5, which
                // is a click. An end of (180, 52) gives xDistance 80, which goes to onSlideLeft
                // with 80.
                if (absX <= 10 && absY <= 10) {
                    Log.e("APPTAG","单击");
                    if (onHorizontalSlideListener != null) {
                        onHorizontalSlideListener.onSingleClick(MyImageView.this);
                    }
                } else {
                    if (xDistance > 0) {
                        Log.e("APPTAG","向左滑动");
                        if (onHorizontalSlideListener != null) {
                            onHorizontalSlideListener.onSlideLeft(MyImageView.this, xDistance);
                        }
                    }

                    // rDistance is the negation of xDistance, so at most one slide callback fires.
                    // If x did not change but y moved more than 10 px, neither fires.
                    float rDistance = startX - endX;
                    if (rDistance > 0) {
                        Log.e("APPTAG","向右滑动");
                        if (onHorizontalSlideListener != null) {
                            onHorizontalSlideListener.onSlideRight(MyImageView.this, rDistance);
                        }
                    }
                }
                // onUp only fires here; gestures ending in a long press don't report it.
                if (onHorizontalSlideListener != null) {
                    onHorizontalSlideListener.onUp();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        };
        // The detector only sees events passed in by the touch listener below.
        mGestureDetector = new GestureDetector(getContext(), gestureListener);


        // GestureDetector does not report a single tap once the finger has moved into a scroll, so
        // the listener runs onSingleTapUp itself on that ACTION_UP. Setting another
        // OnTouchListener on this view replaces this one and stops the detection.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = mGestureDetector.onTouchEvent(event);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && mScrolled && !handled) {
                    handled = gestureListener.onSingleTapUp(event);
                }
                return handled;
            }
        });
    }

    public OnHorizontalSlideListener getOnHorizontalSlideListener() {
        return onHorizontalSlideListener;
    }

    public void setOnHorizontalSlideListener(OnHorizontalSlideListener onHorizontalSlideListener) {
        this.onHorizontalSlideListener = onHorizontalSlideListener;
    }

    /**
     * Slide deltas are passed as positive pixel distances.
     */
    public interface OnHorizontalSlideListener {
        void onDown();
        void onSlideLeft(View v, float deltaX);
        void onSlideRight(View v, float deltaX);
        void onSingleClick(View v);
        void onUp();
    }

}
