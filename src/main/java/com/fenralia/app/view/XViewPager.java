/*
 * Extends ViewPager so that nested horizontally scrolling children can keep a gesture instead of
 * the pager turning the page. On ACTION_DOWN, onInterceptTouchEvent checks whether the touch lands
 * in the listener's view and, when allowLeftRightTouch is false, records the down point and
 * collects visible horizontal scrollers into resultViewList via findWantNoInterceptView.
 * dispatchTouchEvent then uses that list on horizontal-dominant ACTION_MOVE events: a hit lets the
 * child stop its parent from intercepting, and a miss consumes the event. Each setCurrentItem call
 * posts this view as a Runnable to relayout after a delay, and updateItemFragment reaches into the
 * pager's private item list by reflection.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.core.util.Pools;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.Reflect;

import java.util.ArrayList;
import java.util.List;

public class XViewPager extends ViewPager implements Runnable {
    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, the down handling collects horizontal scrollers and dispatchTouchEvent filters
     * sideways moves against them.
     */
    public boolean allowLeftRightTouch=true;

    /**
     * Recomputed on each down while a listener is set; true makes the pager refuse that down
     * event.
     */
    public boolean noScroll = false;



    /**
     * Holds up to 12 reusable Rects; the synchronized pool lets acquire and release come from any
     * thread.
     */
    private static final Pools.Pool<Rect> sRectPool = new Pools.SynchronizedPool<>(12);


    /**
     * 获取一个用于存放矩形范围的临时区域
     *
     */
    private static Rect acquireTempRect() {
        Rect rect = sRectPool.acquire();
        if (rect == null) {
            rect = new Rect();
        }
        return rect;
    }

    /**
     * 释放一个用于存放矩形范围的临时区域
     *
     */
    private static void releaseTempRect(Rect rect) {
        // Cleared before going back to the pool so the next acquirer starts from an empty
        // rectangle.
        rect.setEmpty();
        sRectPool.release(rect);
    }

    /**
     * 点击位置是否在子View范围内
     *
     */
    public boolean isPointInChildBounds(View child, int x, int y) {
        final Rect r = acquireTempRect();
        getDescendantRect(child, r);
        try {
            return r.contains(x, y);
        } finally {
            releaseTempRect(r);
        }
    }

    void getDescendantRect(View descendant, Rect out){
        ViewGroupUtils.getDescendantRect(this, descendant, out);
    }


    public OnGetViewListener listener;
    public void setListener(OnGetViewListener listener) { this.listener = listener; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (listener != null ) {
                // The touch point is from getX and getY, so it is local to this pager.
                noScroll = isPointInChildBounds(listener.getView(), (int) ev.getX(), (int) ev.getY());
            }
            final float x = ev.getX();
            final float y = ev.getY();
            downX = x;
            downY = y;
            // Runs only while sideways filtering is on and the pager is visible; the list is
            // reused and cleared on each down.
            if (!allowLeftRightTouch &&  getVisibility() == View.VISIBLE)
            {
                if (resultViewList == null)
                {
                    resultViewList = new ArrayList<>();
                }
                resultViewList.clear();
                findWantNoInterceptView(this, classNames);
            }
            // Only the down event is refused here; later events of the gesture still reach
            // super.onInterceptTouchEvent.
            if (noScroll) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Matched against a view's exact runtime class name, so subclasses need the instanceof checks
     * in findWantNoInterceptView.
     */
    public String[] classNames = {
            HorizontalScrollView.class.getName(),
            ViewPager.class.getName(),
            RecyclerView.class.getName()
    };
    float downX, downY;
    List<View> resultViewList;

    // 找到要处理的视图
    public void findWantNoInterceptView(ViewGroup viewGroup, String[] mClassNames) {
        boolean isContain = false;
        if (viewGroup != this) {//自身不参与匹配
            isContain = contains(mClassNames, viewGroup);
        }

        // The contains check keeps duplicates out, since a view can qualify both by name and by
        // type.
        if (isContain && !resultViewList.contains(viewGroup)) {
            resultViewList.add(viewGroup);
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (child instanceof ViewGroup) {
                if (child instanceof RecyclerView) {
                    // 横向列表直接加入，纵向列表继续向下查找
                    if (((RecyclerView) child).getLayoutManager() != null && ((RecyclerView) child).getLayoutManager() instanceof LinearLayoutManager) {
                        int orientation = ((LinearLayoutManager) ((RecyclerView) child).getLayoutManager()).getOrientation();
                        if (orientation == LinearLayoutManager.HORIZONTAL) {
                            if (!resultViewList.contains(child)) {
                                resultViewList.add(child);
                            }
                        } else {
                            findWantNoInterceptView((ViewGroup) child, mClassNames);
                            continue;
                        }
                    }
                } else if (child instanceof ViewPager) {
                    if (!resultViewList.contains(child)) {
                        resultViewList.add(child);
                    }
                }
                findWantNoInterceptView((ViewGroup) child, mClassNames);
            } else {
                isContain = contains(mClassNames, child);
            }
            if (isContain && !resultViewList.contains(child)) {
                resultViewList.add(child);
            }
        }
    }


    /**
     * Compares raw screen coordinates with the view's screen bounds; the left and top edges are
     * exclusive, so a view at y 200 with height 600 hits for 200 < y < 800.
     */
    boolean hitTest(MotionEvent ev, View listView) {
        Rect rect = new Rect();
        int[] wtemp = new int[2];
        listView.getLocationInWindow(wtemp);
        int[] stemp = new int[2];
        listView.getLocationOnScreen(stemp);
        rect.right = stemp[0] + listView.getMeasuredWidth();
        rect.bottom = stemp[1] + listView.getMeasuredHeight();
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // The point and the bounds are both in screen coordinates.
        return x > stemp[0] && y > stemp[1] && rect.contains(x, y);
    }

    /**
     * Compares names ignoring case and returns false for an empty class list.
     */
    boolean contains(String[] classGroup, View v) {
        String name = v.getClass().getName();
        for (String s : classGroup) {
            if (s.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float x = event.getX();
            final float y = event.getY();
            if (!allowLeftRightTouch) {
                // Horizontal-dominant movement: a down at (100,100) and a move to (160,120) give
                // 60 > 20.
                if (Math.abs(x - downX) > Math.abs(y - downY)) {
                    View view = null;
                    if (resultViewList != null) {
                        for (View v : resultViewList) {
                            if (hitTest(event, v)) {
                                view = v;
                                break;
                            }
                        }
                    }
                    // With no hit the move is consumed and not dispatched, so neither the pager
                    // nor its children see it; with a hit the child's parent is told not to
                    // intercept before normal dispatch.
                    if (resultViewList == null || view == null) {
                        return true;
                    } else {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        return super.dispatchTouchEvent(event);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removes the first item whose position matches from ViewPager's private mItems list, then
     * calls populate so the pager rebuilds its pages; populate also runs when nothing matches.
     */
    public void updateItemFragment(int position, Fragment fragment) {
        Reflect r = Reflect.on(this);
        List items = r.get("mItems");
        int index = 0;
        for (; index < items.size(); index++) {
            Reflect item = Reflect.on(items.get(index));
            int mP = item.get("position");
            if (mP == position) {
                items.remove(index);
                break;
            }
        }
        r.call("populate");
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Delay in milliseconds before run refreshes the layout after a page change.
     */
    static final int DELAY = 500;

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        this.postDelayed(this, DELAY);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        this.postDelayed(this, DELAY);
    }


    @Override
    public void run() {
        requestLayout();
        postInvalidate();
    }

}
