/*
 * Shows the first-run guide as a swipeable pager of full-screen images and sends the user to the
 * home screen when they leave it. onCreate wires up the pager and button, then loadNativieGuide
 * picks the image source. It uses bundled drawables when every configured guide entry matches one;
 * otherwise it loads the entries as remote URLs. Both paths build an ImageView array and hand it
 * to setAdaptor, which installs the adapter and a swipe-detecting touch listener. The page-change
 * listener keeps currentItem current, and the touch listener reads it to tell whether a left swipe
 * happened on the last page.
 */
package com.fenralia.app.appfactory.activity.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageView;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.activity.FragmentActivity4ChangeTheme;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity4ChangeTheme {
    protected ViewPager guideSwitch;
    protected TextView mashangtiyan;
    /**
     * Created along with the activity, so goHome's delayed finish runs on the main thread.
     */
    protected Handler handler = new Handler();
    /**
     * Records which source loadNativieGuide chose: true for bundled drawables, false for remote
     * URLs.
     */
    boolean isNative = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_guide;
    }
    // 指南页信息数据存储用到的常量以及方法

    public static boolean compareGuideImage(String currentGuideImg, String lastGuideImg) {
        if (TextUtils.isEmpty(currentGuideImg)) {
            currentGuideImg = "old";
        }
        if (TextUtils.isEmpty(lastGuideImg)) {
            return false;
        }
        // 判断存储的指南页是否相同
        return currentGuideImg.equals(lastGuideImg);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the closing transition, so leaving the guide
        // shows no slide or fade.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Makes the navigation bar translucent so the guide images can extend behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        guideSwitch = (ViewPager) Utility.findViewById(mRootView, R.id.guideSwitch);
        mashangtiyan = (TextView) findViewById(R.id.mashangtiyan);
        guideSwitch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Kept in step with the visible page; the swipe check in setAdaptor reads this
                // value to know whether the user is on the last page.
                currentItem = position;
                NBSActionInstrumentation.onPageSelectedExit();
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mashangtiyan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                goHome();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        loadNativieGuide();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reached from the button, the last remote image's click and the swipe check. Each call stores
     * a true GUIDE_PAGE_TAG flag in the default MMKV store, starts the home activity and schedules
     * a finish one second later.
     */
    protected void goHome() {
        MMKV.defaultMMKV().encode("GUIDE_PAGE_TAG", true);
        startActivity(HomePageEntrance.getHomeActivity(this));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    int currentItem = 0;

    protected void loadNativieGuide() {

        ArrayList<Integer> list = new ArrayList<>();

        // Each configured entry is reduced to its file name without suffix and looked up as a
        // drawable resource; only positive ids are kept.
        for (String s : AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img()) {
            int res = Utility.getResId(this, FileUtil.getFileNameNoSuffix(s), "drawable");
            if (res > 0) {
                list.add(res);
            }
        }

        // Bundled images are used only when every entry resolved. With three configured names of
        // which two match drawables, the sizes 2 and 3 differ and the remote path is taken. An
        // empty configuration also falls through to loadServerGuide.
        if (list.size() > 0 && AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size() == list.size()) {
            List<Drawable> loadDrawableList = new ArrayList<>();
            for (Integer i : list) {
                Drawable drawable = getResources().getDrawable(i);
                if (drawable != null) {
                    loadDrawableList.add(drawable);
                }
            }
            isNative = true;
            showNativeGuideImages(loadDrawableList);
        } else {
            isNative = false;
            loadServerGuide();
        }
    }

    protected void showNativeGuideImages(List<Drawable> drawables) {
        // One full-screen, centre-cropped view per drawable, filled in the drawables' order.
        ImageView[] imgAry = new ImageView[drawables.size()];
        int i = 0;
        for (Drawable input : drawables) {
            NetImageView iv = new NetImageView(GuideActivity.this);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            iv.setImageDrawable(input);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(layoutParams);
            imgAry[i++] = iv;
        }
        setAdaptor(imgAry);

        // A one-image guide shows the button immediately; with more images its visibility stays as
        // the layout sets it.
        if (drawables.size() == 1) {
            mashangtiyan.setVisibility(View.VISIBLE);
        }
    }

    protected final void setAdaptor(final ImageView[] imageViews) {


        // The fields keep the finger's down position between events; only ACTION_DOWN and
        // ACTION_UP are handled.
        guideSwitch.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;


            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point screenSize = new Point();
                        wm.getDefaultDisplay().getSize(screenSize);
                        int screenWidth = screenSize.x;
                        int mCurrentIndex = currentItem;
                        // 最后一页向左滑动超过屏宽的十分之一时进入首页
                        if (mCurrentIndex == imageViews.length - 1) {
                            if (startX - endX > 0) {
                                if ((startX - endX >= (screenWidth / 10))) {
                                    // The listener removes itself before calling goHome, so later
                                    // swipes on the same page cannot start the home activity
                                    // again.
                                    guideSwitch.setOnTouchListener(null);
                                    goHome();
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal paging still works
                // alongside this check.
                return false;
            }
        });
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imageViews.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                try {
                    ViewParent parent = imageViews[position].getParent();
                    if (parent != null) {
                        ViewGroup group = (ViewGroup) parent;
                        ImageView imageview = (ImageView) imageViews[position];
                        group.removeView(imageview);
                    }
                    container.addView(imageViews[position]);
                } catch (Exception e) {
                }
                imageViews[position].requestLayout();
                imageViews[position].invalidate();
                // The view itself is the page key, and isViewFromObject matches it by identity.
                return imageViews[position];
            }
        };
        guideSwitch.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page is created once and kept, and
        // the adapter is never asked to destroy one.
        guideSwitch.setOffscreenPageLimit(imageViews.length);
    }

    protected void loadServerGuide() {
        int num = 0;
        int guideSize = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getGuide_img().size();
        ImageView[] imgAry = new ImageView[guideSize];
        for (String url : AppFactoryGlobalConfig.getAppServerConfigInfo(GuideActivity.this).getGuide_img()) {
            // GuideImage shows the default colour and drawable until its image arrives, then
            // clears the background and crops the result.
            NetImageViewX img = new GuideImage(this);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideSwitch.addView(img);
            img.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            img.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // the pager detaches the page and adds it again (instantiateItem): that is no end of its image
            img.whenDisopsedClear = false;
            img.setDefaultRes();
            img.load(url);
            imgAry[num] = img;
            final int nowNum = num;
            // Only the last page's image gets a click listener, and tapping it goes home just as
            // the button does.
            if (nowNum == guideSize - 1) {
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        goHome();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            num++;
        }
        setAdaptor(imgAry);

        if (guideSize == 1) {
            mashangtiyan.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process after finishing, instead of only closing this screen. goHome
        // is never reached on this path, so the guide flag stays unset.
        super.onBackPressed();
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    protected class GuideImage extends NetImageViewX {
        public GuideImage(Context context) {
            super(context);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A background colour of 0 is fully transparent, removing the default colour once the
            // image has loaded.
            setBackgroundColor(0);
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }
}
