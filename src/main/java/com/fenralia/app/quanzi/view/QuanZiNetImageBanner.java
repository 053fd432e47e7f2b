/*
 * Shows a horizontal image carousel on a ViewPager: callers add items through addItem, each a
 * network image with a placeholder and a title, then call updateLayout. updateLayout builds one
 * indicator dot per item, pads the list with copies of the last and first item so swiping wraps
 * around, and attaches the adapter. A Handler drives auto-advance by posting what=0 messages every
 * switchInterval ms, with the target page in arg1, or -1 to only reschedule. Touches cancel the
 * pending message and restart the timer on release. onPageSelected jumps silently from a padding
 * page to its real twin and refreshes dots, the counter text and the title; inflate must run
 * before any of this, because it creates the views and the handler.
 */
package com.fenralia.app.quanzi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.newsmodule.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络图片轮播器
 */
public class QuanZiNetImageBanner extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * 接口回调
     */
    public interface OnItemClickListener {

        /**
         * index is the real item position with the leading padding page taken off; the only call
         * in this class passes null as userTag.
         */
        void onClick(QuanZiNetImageBanner parent, int index, Object userTag);

    }

    protected Context mContext = null;

    private ArrayList<ImageView> mHotPoint = null;

    protected ViewPager mViewPager = null;

    public TextView mJxTitleText;
    public TextView textDesc = null;
    public TextView textDesc_top = null;

    public ViewGroup dotContainer = null;

   public View bottomLabelLayout;
    public View topLabelLayout;

    /**
     * Chooses the title view that shows the current item's title: 1 uses textDesc_top, 0 uses
     * textDesc, 6 uses mJxTitleText, and 2, the default, shows no title text.
     */
    public int position = 2;
    public TextView currentImage;

    /**
     * False while a finger is down or moving on the pager; together with mDragged it stops the
     * handler from scheduling the next advance.
     */
    protected boolean mIsContinue = true;
    protected AtomicInteger what = new AtomicInteger(0);
    private boolean mDragged = false;

    /**
     * Delay in milliseconds before each auto-advance, also used when the timer restarts after a
     * touch or on reattach.
     */
    public int switchInterval = 5000;
    /**
     * ARGB color used to tint the focused dot and to color the first character of the counter
     * text.
     */
    public int currentFocusItemColor = 0xffff0000;

    public boolean autoInflate = true;
    /**
     * Set by inflate so a second call does not inflate the layout again.
     */
    public boolean initilized = false;
    /**
     * When true and there is more than one item, mItems gets a padding copy at each end, so the
     * pager can scroll past either end and wrap.
     */
    public boolean allowLoopTouch = true;
    public boolean autoSwitch = true;

    /**
     * After updateLayout with looping, this also holds the two padding items, so for n added items
     * it has n + 2 entries.
     */
    protected ArrayList<ImageItem> mItems = new ArrayList<>();

    protected OnItemClickListener mListener = null;
    boolean isFirst = true;

    @Override
    public String toString() {
        return "NetImageBanner [switchInterval=" + switchInterval + "]";
    }

    /**
     * Reads the autoInflate attribute, which defaults to true, and inflates the child views right
     * away when it is set.
     */
    public QuanZiNetImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFffffff);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NetImageBanner);
        if (a != null) {
            autoInflate = a.getBoolean(R.styleable.NetImageBanner_autoInflate, true);
            a.recycle();
        }
        if (autoInflate) {
            this.inflate();
        }
    }

    public QuanZiNetImageBanner(Context context) {
        this(context, null);
        this.mContext = context;
    }

    /**
     * Delegates with null attributes, so autoInflate keeps its default of true and the layout is
     * inflated.
     */
    public QuanZiNetImageBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
        this.mContext = context;
    }

    public QuanZiNetImageBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
        this.mContext = context;
    }

    public int getResLayout() {
        return R.layout.layout_quanzi_banner;
    }

    /**
     * Must run before updateLayout, cleanAll, setPoint and the touch and page callbacks, since
     * they all use the pager, dot container, counter view and handler created here.
     */
    public void inflate() {
        if (initilized) {
            return;
        }
        initilized = true;
        LayoutInflater.from(mContext).inflate(getResLayout(), this);
        bottomLabelLayout = findViewById(R.id.bottomLabelLayout);
        mViewPager = (ViewPager) this.findViewById(R.id.viewPager);
        // Keeps up to five pages on each side of the current one attached, so nearby image views
        // stay in the pager.
        mViewPager.setOffscreenPageLimit(5);
        textDesc = (TextView) this.findViewById(R.id.textDesc);
        dotContainer = (ViewGroup) this.findViewById(R.id.dotContainer);
        mViewHandler = new MyHandler(mViewPager);
        currentImage = (TextView) this.findViewById(R.id.currentImage);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending advance so the handler does not keep moving a pager that is off
        // screen.
        if (mViewHandler != null) {
            mViewHandler.removeMessages(0);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer only when none is pending and an adapter is set; arg1 -1 means the
        // first message does not move the page and only schedules the next advance.
        if (mViewHandler != null && autoSwitch && mViewPager.getAdapter() != null && !mViewHandler.hasMessages(0)) {
            Message msg = mViewHandler.obtainMessage();
            msg.arg1 = -1;
            msg.what = 0;
            mViewHandler.sendMessageDelayed(msg, switchInterval);
        }
    }

    /**
     * Stops the timer, drops the image view of each item that has a drawable, then empties
     * everything through cleanAll and resets isFirst.
     */
    protected void clearCache() {
        if (mViewHandler != null) {
            mViewHandler.removeMessages(0);
        }
        if (mItems != null) {
            for (ImageItem item : mItems) {
                if (item.image != null) {
                    if (item.image.getDrawable() != null) {
                        ((BitmapDrawable) item.image.getDrawable()).getBitmap();
                        item.image = null;
                    }
                }
            }
        }
        this.cleanAll();
        isFirst = true;
        System.gc();
    }

    /**
     * Makes one dot per entry in mItems at call time, with the first focused; updateLayout calls
     * it before padding, so the dot count equals the real item count. Dots are appended, and only
     * cleanAll removes old ones.
     */
    protected void initPoint() {
        mHotPoint = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            ImageView point = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.hotpoint_10, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (i == 0) {
                point.setImageResource(getBannerDotFocusRes());
            } else {
                point.setImageResource(getBannerDotNormalRes());
            }
            dotContainer.addView(point, lp);
            mHotPoint.add(point);
        }
    }

    protected int getBannerDotFocusRes() {
        return R.drawable.indicator_quanzi_banner_selected;
    }

    protected int getBannerDotNormalRes() {
        return R.drawable.indicator_quanzi_banner_normal;
    }

    /**
     * Rounds to the nearest pixel: at density 2.0, 10 dp gives 10 * 2 + 0.5 = 20.5, cast to 20; at
     * density 1.5, 3 dp gives 5.0, cast to 5.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void addItem(String url, CharSequence title) {
        addItem(url, title, 0);
    }

    /**
     * Builds the page view now, showing defres if it is positive or the default thumbnail if not,
     * and starts loading only for a non-empty URL. The item shows up only after the next
     * updateLayout.
     */
    public void addItem(String url, CharSequence title, int defres) {
        if (mItems == null) {
            return;
        }
        NetImageView view = new NetImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        if(defres > 0) {
            view.defaultRes = defres;
            view.setImageResource(defres);
        } else {
            view.defaultRes = R.drawable.default_thumbnail_banner;
            view.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(url)) {
            view.load(url);
        }
        mItems.add(new ImageItem(view, title, null));
    }

    /**
     * A non-null drawable is kept as defaultDrawable, which initPagerExtraPrev_End later copies
     * for the padding pages.
     */
    public void addItem(String url, CharSequence title, Drawable defres) {
        if (mItems == null) {
            return;
        }
        NetImageView view = new NetImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        if(defres != null) {
            view.defaultDrawable = defres;
            view.setImageDrawable(defres);
        } else {
            view.defaultRes = R.drawable.default_thumbnail_banner;
            view.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(url)) {
            view.load(url);
        }
        mItems.add(new ImageItem(view, title, null));
    }

    /**
     * Passes a null URL, so the item shows only the given drawable, or the default thumbnail when
     * it is null.
     */
    public void addItem(Drawable resid, CharSequence title) {
        addItem(null,title, resid);
    }

    /**
     * Passes a null URL; a resid of 0 or less falls back to the default thumbnail.
     */
    public void addItem(int resid, CharSequence title) {
        addItem(null, title, resid);
    }

    /**
     * Removes the pager's children outside the try, so it needs inflate to have run. Then it
     * cancels the timer, empties the items and dots, and tells the adapter its count is now 0;
     * exceptions in these steps are printed and swallowed.
     */
    public void cleanAll() {
        mViewPager.removeAllViews();
        try {
            if (mViewHandler != null) {
                mViewHandler.removeMessages(0);
            }
            if (mItems != null) {
                mItems.clear();
            }
            if (dotContainer != null) {
                dotContainer.removeAllViews();
            }
            if (bannerPagerAdapter != null) {
                bannerPagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    public List<ImageItem> getItems() {
        return mItems;
    }

    /**
     * Created by the first updateLayout and reused after that, with only its list swapped.
     */
    AdvAdapter bannerPagerAdapter;

    /**
     * Each message first moves to page arg1 when it is zero or more. Unless a drag is in progress,
     * it then queues the next message, one switchInterval later, with the next target page.
     */
    protected class MyHandler extends Handler {

        WeakReference<ViewPager> mViewPager;

        public MyHandler(ViewPager pager) {
            mViewPager = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 >= 0) {
                mViewPager.get().setCurrentItem(msg.arg1);
            }
            // Stops the chain only when a scroll state change has happened and the finger is still
            // down; the touch release posts a new message.
            if ((mDragged) && (!mIsContinue)) {
                return;
            }
            Message newMsg = mViewHandler.obtainMessage();
            // With looping, the next page is always current + 1. For 3 items the padded size is 5,
            // so from page 3 the target is 4, the copy of the first item, and onPageSelected then
            // jumps to page 1.
            if (allowLoopTouch) {
                newMsg.arg1 = mViewPager.get().getCurrentItem() + 1;
            } else if (mViewPager.get().getCurrentItem() >= mItems.size() - 1) {
                newMsg.arg1 = 0;
            } else {
                newMsg.arg1 = mViewPager.get().getCurrentItem() + 1;
            }
            newMsg.what = 0;
            mViewHandler.sendMessageDelayed(newMsg, switchInterval);
            super.handleMessage(msg);
        }
    }

    protected Handler mViewHandler = null;

    /**
     * Call after adding items; it does nothing when the list is empty. It sets label visibility,
     * builds dots, pads for looping, binds the adapter, installs the listeners and starts the
     * timer.
     */
    public void updateLayout() {
        if (mItems == null || mItems.size() == 0) {
            return;
        }
        if (position == 1) {
            bottomLabelLayout.setBackgroundColor(0x00000000);
            if (topLabelLayout != null)
                topLabelLayout.setVisibility(View.VISIBLE);
            if (mJxTitleText != null)
                mJxTitleText.setVisibility(View.GONE);

        } else if (position == 0) {
            if (topLabelLayout != null)
                topLabelLayout.setVisibility(View.GONE);
            if (mJxTitleText != null)
                mJxTitleText.setVisibility(View.GONE);
        } else if (position == 6) {
            if (topLabelLayout != null)
                topLabelLayout.setVisibility(View.GONE);
            if (mJxTitleText != null)
                mJxTitleText.setVisibility(View.VISIBLE);
            bottomLabelLayout.setBackgroundColor(0x00000000);
        } else if (position == 2) {
            if (topLabelLayout != null)
                topLabelLayout.setVisibility(View.GONE);
            if (mJxTitleText != null)
                mJxTitleText.setVisibility(View.GONE);
        }

        // Dots are built before padding, so the two padding pages get no dot of their own.
        this.initPoint();
        // A single item is never padded, so it neither loops nor gets the page offset.
        if (mItems.size() > 1 && allowLoopTouch) {
            initPagerExtraPrev_End();
        }
        if (bannerPagerAdapter == null) {
            bannerPagerAdapter = new AdvAdapter(mItems);
        } else {
            bannerPagerAdapter.views = mItems;
        }
        if (position == 1) {
            if (textDesc_top != null)
                textDesc_top.setText(mItems.get(0).title);
        } else if (position == 0) {
            textDesc.setText(mItems.get(0).title);
        } else if (position == 6) {
            if (mJxTitleText != null)
                mJxTitleText.setText(mItems.get(0).title);
        }
        mViewPager.setAdapter(bannerPagerAdapter);
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(this);
        // Any touch cancels the pending auto-switch. Releasing the finger, or a cancel when the
        // parent takes the gesture, restarts it after the full interval.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mViewHandler.removeMessages(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (autoSwitch) {
                            Message newMsg = mViewHandler.obtainMessage();
                            newMsg.arg1 = -1;
                            newMsg.what = 0;
                            mViewHandler.sendMessageDelayed(newMsg, switchInterval);
                        }
                        mIsContinue = true;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        mDragged = false;
                    case MotionEvent.ACTION_MOVE:
                        mIsContinue = false;
                        break;
                    default:
                        mIsContinue = true;
                        break;
                }
                // Returning false leaves the event to the pager, so swiping and item clicks still
                // work.
                return false;
            }
        });
        // With looping the pager starts on page 1, the first real item, because page 0 is the
        // padding copy of the last item.
        if (mItems.size() > 1 && allowLoopTouch) {
            mViewPager.setCurrentItem(1);
            this.setPoint();
            if (autoSwitch) {
                Message newMsg = mViewHandler.obtainMessage();
                newMsg.arg1 = mViewPager.getCurrentItem() + 1;
                newMsg.what = 0;
                mViewHandler.sendMessageDelayed(newMsg, switchInterval);
            }
        } else {
            mViewPager.setCurrentItem(0);
            this.setPoint();
            if (autoSwitch) {
                Message newMsg = mViewHandler.obtainMessage();
                newMsg.arg1 = mViewPager.getCurrentItem() + 1;
                newMsg.what = 0;
                mViewHandler.sendMessageDelayed(newMsg, switchInterval);
            }
        }
    }

    /**
     * Pages are the prebuilt NetImageViews from the list. instantiateItem attaches the stored view
     * and returns the view itself as the page key, so isViewFromObject compares by identity.
     */
    protected final class AdvAdapter extends PagerAdapter {

        protected List<ImageItem> views = null;

        public AdvAdapter(List<ImageItem> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int item, Object object) {
            // Removes the view stored at that position; exceptions are ignored, such as an index
            // past the end after the list was cleared.
            try {
                ((ViewPager) container).removeView(views.get(item).image);
            } catch (Exception e) {

            }
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int index) {


            // Each call reloads the view's URL and sets a new click listener, since the pager may
            // recreate a page many times.
            NetImageView iamgeView = views.get(index).image;
            iamgeView.setScaleType(iamgeView.getScaleType());

            iamgeView.load(iamgeView.imageUrl);
            iamgeView.postInvalidate();
            iamgeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Takes off the padding offset: with 3 items, page 1 gives 0, and page 0 gives
                    // -1, which is clamped to 0. An exception from the listener, including a null
                    // listener, is swallowed.
                    int realIndex = index;
                    if (mItems.size() > 1 && allowLoopTouch) {
                        realIndex -= 1;
                    }
                    try {
                        if (realIndex < 0) {
                            realIndex = 0;
                        }
                        mListener.onClick(QuanZiNetImageBanner.this, realIndex, null);
                    } catch (Exception e) {

                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            try {
                // A View can have only one parent, so a view still attached elsewhere is detached
                // before it is added to the container.
                ViewParent parent = iamgeView.getParent();
                if(parent != null){
                    ((ViewGroup) parent).removeView(iamgeView);
                }

                container.addView(iamgeView);
            } catch (Exception e) {

            }
            iamgeView.requestLayout();
            iamgeView.invalidate();
            return iamgeView;
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }
    }

    /**
     * Holds one page: its view, the title shown for it, and a tag that every call in this class
     * sets to null.
     */
    protected class ImageItem {

        public NetImageView image;

        public CharSequence title;

        public Object tag;

        public ImageItem(NetImageView image, CharSequence title, Object tag) {
            this.image = image;
            this.title = title;
            this.tag = tag;
        }
    }

    /**
     * Builds new views rather than reusing the old ones, since a view can sit in only one parent.
     * It copies the placeholder, URL and title of the last and first items, then inserts them so
     * [A, B, C] becomes [C', A, B, C, A']. It needs a non-empty list.
     */
    protected void initPagerExtraPrev_End() {

        NetImageView imgView = mItems.get(mItems.size() - 1).image;
        NetImageView newView = new NetImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        newView.setLayoutParams(lp);

        if (imgView.defaultDrawable != null) {
            // newDrawable from the constant state gives a separate Drawable instance, so the
            // original and the copy do not share one drawable across two views.
            newView.setImageDrawable(imgView.defaultDrawable.getConstantState().newDrawable());
        } else if (imgView.defaultRes > 0) {
            newView.setImageResource(imgView.defaultRes);
        } else {
            newView.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(imgView.imageUrl)) {
            newView.load(imgView.imageUrl);
        }

        ImageItem lastItem = new ImageItem(newView, mItems.get(mItems.size() - 1).title, null);

        NetImageView imgView_ = mItems.get(0).image;
        NetImageView newView_ = new NetImageView(getContext());
        newView_.setLayoutParams(new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        if (imgView_.defaultDrawable != null) {
            newView_.setImageDrawable(imgView_.defaultDrawable.getConstantState().newDrawable());
        } else if (imgView_.defaultRes > 0) {
            newView_.setImageResource(imgView_.defaultRes);
        } else {
            newView_.setImageResource(R.drawable.default_thumbnail_banner);
        }

        if (!TextUtils.isEmpty(imgView_.imageUrl)) {
            newView_.load(imgView_.imageUrl);
        }

        ImageItem fiisrtItem = new ImageItem(newView_, mItems.get(0).title, null);
        mItems.add(0, lastItem);
        mItems.add(fiisrtItem);
    }

    /**
     * Dot index equals the pager index minus the leading padding page when looping. For example,
     * pager page 1 lights dot 0. Each call with looping and autoSwitch replaces any pending
     * advance message with a new delayed one.
     */
    protected void setPoint() {
        int current = mViewPager.getCurrentItem();
        if (mItems.size() > 1 && allowLoopTouch) {
            current -= 1;
            if (autoSwitch) {
                mViewHandler.removeMessages(0);
                Message newMsg = mViewHandler.obtainMessage();
                newMsg.arg1 = mViewPager.getCurrentItem() + 1;
                newMsg.what = 0;
                mViewHandler.sendMessageDelayed(newMsg, switchInterval);
            }
        }

        // On a padding page current is -1 or n, which matches no dot, so every dot shows as
        // normal; for 3 items, page 4 gives current 3. The counter text is set only for the dot
        // that matches.
        for (int i = 0; i < mHotPoint.size(); i++) {
            ImageView point = mHotPoint.get(i);
            if (i == (current)) {
                int bannerDotFocusRes = getBannerDotFocusRes();

                Drawable focusDrawable = mContext.getResources().getDrawable(bannerDotFocusRes);

                if(needTintFocustDotColor()){
                    focusDrawable = Utility.tintDrawable(currentFocusItemColor, focusDrawable);
                }
                point.setImageDrawable(focusDrawable);
                setCurrentPicDes(current);
            } else {
                point.setImageResource(getBannerDotNormalRes());
            }
        }
        this.invalidate();
        // Dot visibility is managed only while the counter text is hidden; then dots show for more
        // than one item. With the counter visible, the dots are left as they are.
        if (currentImage.getVisibility() == View.GONE) {
            if (mItems.size() > 1) {
                dotContainer.setVisibility(VISIBLE);
            } else {
                dotContainer.setVisibility(GONE);
            }
        }
    }

    protected boolean needTintFocustDotColor(){
        return true;
    }

    /**
     * Builds the "k/n" counter, where n is the dot count: index 1 with 3 dots gives "2/3". Only
     * the first character gets the focus color and the 18 sp size.
     */
    protected void setCurrentPicDes(int index) {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());

        SpannableString sp = new SpannableString((index + 1) + "/" + mHotPoint.size());

        sp.setSpan(new ForegroundColorSpan(currentFocusItemColor), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(size), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentImage.setText(sp);


    }

    /**
     * Any scroll state change sets mDragged, and only a new ACTION_DOWN clears it.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        mDragged = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * Requests a new layout and redraw of the selected page's view; an index out of range is
     * ignored.
     */
    protected void loadCurrentIndexImg(int index){
        try {
            NetImageView imageView=mItems.get(index).image;
            imageView.requestLayout();
            imageView.invalidate();
        }catch (Exception e){

        }
    }

    @Override
    public void onPageSelected(int index) {
        NBSActionInstrumentation.onPageSelectedEnter(index, this);
        int postion;
        loadCurrentIndexImg(index);
        // Padding pages are swapped for their real twins with an unanimated jump 50 ms later. For
        // 3 items, page 0 goes to 3 and page 4 goes to 1. Pending advances are removed both now
        // and just before the jump, so a queued message cannot fire during the swap.
        if (mItems.size() > 1 && allowLoopTouch) {
            if (index < 1) {//首位之前，加载最后一张图片
                postion = mItems.size() - 2;
                mViewHandler.removeMessages(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewHandler.removeMessages(0);
                        mViewPager.setCurrentItem(postion, false);
                        setPoint();
                    }
                }, 50);

            } else if (index >= mItems.size() - 1) {//末位之后，加载第一张图片
                postion = 1;
                mViewHandler.removeMessages(0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mViewHandler.removeMessages(0);
                        mViewPager.setCurrentItem(postion, false);
                        setPoint();
                    }
                }, 50);
                // Switches to the first real item so the title below comes from it. Page 0 keeps
                // its index, but its padding copy carries the last item's title, so the title
                // still matches.
                index = 1;
            } else {
                setPoint();
            }
        } else {
            setPoint();
        }

        if (position == 1) {
            if (textDesc_top != null)
                textDesc_top.setText(mItems.get(index).title);
        } else if (position == 0) {
            textDesc.setText(mItems.get(index).title);
        } else if (position == 6) {
            if (mJxTitleText != null)
                mJxTitleText.setText(mItems.get(index).title);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Takes effect on the next updateLayout or page change, which read position to pick the title
     * view.
     */
    public void setTitlePosition(int position) {
        this.position = position;
    }
}
