/*
 * Hosts the app's main screen: a pager of five fragments driven by a bottom bar of five tab
 * buttons. onCreate picks a layout, fills the pager in initFragment, then binds the tab views in
 * prepareView. The selected index lives in the application's tabHostId; tab clicks, the MAIN
 * broadcast and setCurrentPage all write it before setTabState recolors icons and labels. Page
 * changes also swap the status bar between the theme color and a white bar for MineActivity pages.
 * Startup shows a network dialog when offline and an update prompt when a newer version is known,
 * and back must be pressed twice within two seconds to exit.
 */
package com.raltetix.news.yulinrb.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.yulinrb.AheadNews2Application;
import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.app.UserCenterActivity;
import com.raltetix.news.yulinrb.app.YuQingActivity;
import com.raltetix.news.yulinrb.app.ZhengqiActivity;
import com.raltetix.news.yulinrb.common.AppContents;
import com.raltetix.news.yulinrb.fragment.WebViewMainFragment;
import com.raltetix.news.yulinrb.page.mine.MineActivity;
import com.raltetix.news.yulinrb.test.ReTaoChengAct;
import com.raltetix.news.yulinrb.util.NetUtils;
import com.raltetix.news.yulinrb.view.ViewPagerNoScroll;
import com.raltetix.news.yulinrb.yanbian.YanBianZhiBoActivity;
import com.raltetix.news.yulinrb.yanbian.YanbianMainActivity;
import com.raltetix.news.yulinrb.yintan.BaseNewActivity;
import com.raltetix.news.yulinrb.yintan.HengyangMainActivityScroll;
import com.raltetix.news.yulinrb.yintan.YingtanActsActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.totyu.lib.util.LogHelper;

import java.util.ArrayList;

public class TransactionMainTabAct extends BaseNewActivity {
    private ViewPagerNoScroll viewPager;
    ArrayList<Fragment> fragments;
    private SecondtabActivity newsFragment;
    /**
     * Static, so each new instance's prepareView overwrites them with its own views; tabHostId 2
     * maps to mBut3, 3 to mBut4 and 4 to mBut5.
     */
    public static LinearLayout mBut0;
    public static LinearLayout mBut1;
    public static LinearLayout mBut4;
    public static LinearLayout mBut5;
    public static LinearLayout mBut3;
    public static LinearLayout mBut2;
    public static ImageView mIv0;
    public static TextView mTv0;
    public static ImageView mIv1;
    public static TextView mTv1;
    public static ImageView mIv2;
    public static TextView mTv2;
    public static ImageView mIv3;
    public static TextView mTv3;
    public static ImageView mIv4;
    public static TextView mTv4;
    public static ImageView mIv5;
    public static TextView mTv5;
    private AheadNews2Application myApp;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 means the first
     * press always shows it.
     */
    private long exitTime = 0;
    private MessageBroadcastReceiver myReceiver;
    /**
     * Each color goes through Color.parseColor, so it must be a form that method accepts, such as
     * "#rrggbb"; onCreate replaces both select colors with the theme color.
     */
    private String textUnselectColor = "#969696";
    private String textSelectColor = "#e76414";
    private String iconSelectColor = "#e76414";
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // Each condition compares two different fixed literals, so all are false and the last
       // branch, activity_main_tab, is used; initFragment and MyListener repeat the same test, so
       // they pick the matching pages.
       if ("8673".equals("8008")
               || "2132".equals("8008")) {
            setContentView(R.layout.yingtan_main_tab_activity);
            textUnselectColor = "#777777";
        } else if ("8607".equals("8008")) {
            setContentView(R.layout.activity_tabmain_jwt);
            textUnselectColor = "#969696";
        }else if ("8679".equals("8008")) {
        	setContentView(R.layout.activity_maintab_yb);
			textUnselectColor = "#969696";
		} else {
            setContentView(R.layout.activity_main_tab);
            textUnselectColor = "#969696";
        }

        myApp = (AheadNews2Application) this.getApplication();
        // The theme color later reaches Color.parseColor through the select colors, so a value it
        // cannot parse makes tab coloring throw IllegalArgumentException.
        this.themeColor = AppContents.getParameters().getThemeColor();
        ImmersionBar.with(this)
                  .statusBarColor(themeColor)
                  .statusBarView(R.id.top_view)
                  .init();

            viewPager = (ViewPagerNoScroll) findViewById(R.id.viewpager);

        // The list must exist before initFragment fills it and before the click listener and
        // onPageSelected index into it.
        fragments = new ArrayList<Fragment>();
        this.textSelectColor = themeColor;
        this.iconSelectColor = themeColor;

        myApp.tabHostId = 0;

        receiveBroadcast();

        // initFragment needs viewPager and fragments from above; prepareView must come before the
        // next two lines, which mark tab 0 selected without calling setTabState.
        initFragment();
        prepareView();
        mIv0.setColorFilter(Color.parseColor(iconSelectColor));
        mTv0.setTextColor(Color.parseColor(textSelectColor));
        if (!NetUtils.isConnected(this))
            dialog();
        gotoUpdate();

    }

    /**
     * Binds the five tab containers with their icons and labels and gives them one shared
     * listener; MyListener maps these containers, in this order, to indices 0 to 4.
     */
    private void prepareView() {

        mBut0 = (LinearLayout) findViewById(R.id.main_tab0);
        mIv0 = (ImageView) findViewById(R.id.transaction_main_tab0_iv);
        mTv0 = (TextView) findViewById(R.id.transaction_main_tab0_tv);

        mBut1 = (LinearLayout) findViewById(R.id.main_tab1);
        mIv1 = (ImageView) findViewById(R.id.transaction_main_tab1_iv);
        mTv1 = (TextView) findViewById(R.id.transaction_main_tab1_tv);

        mBut3 = (LinearLayout) findViewById(R.id.main_tab3);
        mIv3 = (ImageView) findViewById(R.id.transaction_main_tab3_iv);
        mTv3 = (TextView) findViewById(R.id.transaction_main_tab3_tv);

        mBut4 = (LinearLayout) findViewById(R.id.main_tabf);
        mIv4 = (ImageView) findViewById(R.id.transaction_main_tab4);
        mTv4 = (TextView) findViewById(R.id.transaction_main_tv4);

        mBut5 = (LinearLayout) findViewById(R.id.main_tabv);
        mIv5 = (ImageView) findViewById(R.id.transaction_main_iv5);
        mTv5 = (TextView) findViewById(R.id.transaction_main_tv5);

        MyListener listener = new MyListener();
        mBut0.setOnClickListener(listener);
        mBut1.setOnClickListener(listener);
        mBut3.setOnClickListener(listener);
        mBut4.setOnClickListener(listener);
        mBut5.setOnClickListener(listener);

    }

    /**
     * Fills fragments with five pages for the branch chosen by the same literal test as onCreate
     * and attaches them to the pager. In the branch that runs, newsFragment is replaced by the
     * SecondtabActivity put at index 0, so setCurrentPage forwards classify ids to the page
     * actually shown.
     */
    private void initFragment() {
        newsFragment = new SecondtabActivity();
        if ("8673".equals("8008")
                || "2132".equals("8008")) {
            fragments.clear();

            HengyangMainActivityScroll mainFragment = new HengyangMainActivityScroll();
            fragments.add(mainFragment);
            fragments.add(newsFragment);
            fragments.add(new NewspaperXYX());
            fragments.add(new YingtanActsActivity());
            fragments.add(new MineActivity());
        } else if ("8607".equals("8008")) {
            fragments.clear();
            fragments.add(newsFragment);
            fragments.add(new YuQingActivity());
            fragments.add(new ZhengqiActivity());
            fragments.add(new FirsttabActivity());
            fragments.add(new UserCenterActivity());
        } else if("8679".equals("8008")){
        	fragments.clear();
        	YanbianMainActivity yanbian = new YanbianMainActivity();
        	fragments.add(yanbian);
        	YanBianZhiBoActivity zhibo = new YanBianZhiBoActivity();
        	fragments.add(zhibo);
        	ReTaoChengAct retaocheng = new ReTaoChengAct();
        	fragments.add(retaocheng);
        	fragments.add(new FirsttabActivity());
        	fragments.add(new MineActivity());
        }else {
            fragments.clear();
            SecondtabActivity secondtabActivity = new SecondtabActivity();
            newsFragment = secondtabActivity;
            fragments.add(newsFragment);
            fragments.add(new WebViewMainFragment());
            fragments.add(new FirsttabActivity());
            fragments.add(new FourthActivity());
            fragments.add(new MineActivity());
        }

        FragmentPagersAdapter pagerAdapter = new FragmentPagersAdapter(
                this.getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 5 with five pages keeps every fragment alive once loaded, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(5);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // MineActivity pages get a white status bar with dark icons and every other page
                // gets the theme color; reset() is called first on both paths so the previous
                // page's settings are not built on.
                if (fragments.get(position) instanceof MineActivity) {
                    ImmersionBar.with(TransactionMainTabAct.this)
                            .reset()
                            .statusBarDarkFont(true, 0.2f)
                            .statusBarView(R.id.top_view)
                            .statusBarColor(R.color.white)
                            .init();
                } else {
                    ImmersionBar.with(TransactionMainTabAct.this)
                            .reset()
                            .statusBarColor(themeColor)
                            .statusBarView(R.id.top_view)
                            .init();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        viewPager.setCurrentItem(0);
    }

    /**
     * Maps the tapped container to a pager index: main_tab0→0, main_tab1→1, main_tab3→2,
     * main_tabf→3, main_tabv→4. Any other id leaves tabHostId unchanged, so the current page is
     * just reselected.
     */
    private class MyListener implements View.OnClickListener {
        public void onClick(View v) {
            int viewid = v.getId();
            if (viewid == R.id.main_tab0) {
                myApp.tabHostId = 0;
            }

            if (viewid == R.id.main_tab1) {
                myApp.tabHostId = 1;
            }

            if (viewid == R.id.main_tab3) {
                myApp.tabHostId = 2;
            }

            if (viewid == R.id.main_tabf) {
                myApp.tabHostId = 3;

            }
            if (viewid == R.id.main_tabv) {
                myApp.tabHostId = 4;
            }
            // When this literal test holds and the target is a SecondtabActivity, setCurrentPage
            // also resets that page to classify 0.
            if ("8673".equals("8008")
                    || "2132".equals("8008")) {
                if (fragments.get(myApp.tabHostId) instanceof SecondtabActivity) {
                	 TransactionMainTabAct.this.setCurrentPage(myApp.tabHostId, 0);
                }
            }
            setTabState();
            viewPager.setCurrentItem(myApp.tabHostId);
        }
    }

    /**
     * Recolors every tab from tabHostId: the match gets the select colors, the rest lose their
     * tint and get the gray label. A value outside 0 to 4 leaves all five unselected.
     */
    private void setTabState() {

        if (myApp.tabHostId == 0) {
            mIv0.setColorFilter(Color.parseColor(iconSelectColor));
            mTv0.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv0.clearColorFilter();
            mTv0.setTextColor(Color.parseColor(textUnselectColor));
        }
        if (myApp.tabHostId == 1) {
            mIv1.setColorFilter(Color.parseColor(iconSelectColor));
            mTv1.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv1.clearColorFilter();
            mTv1.setTextColor(Color.parseColor(textUnselectColor));
        }

        if (myApp.tabHostId == 2) {
            mIv3.setColorFilter(Color.parseColor(iconSelectColor));
            mTv3.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv3.clearColorFilter();
            mTv3.setTextColor(Color.parseColor(textUnselectColor));
        }

        if (myApp.tabHostId == 3) {
            mIv4.setColorFilter(Color.parseColor(iconSelectColor));
            mTv4.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv4.clearColorFilter();
            mTv4.setTextColor(Color.parseColor(textUnselectColor));
        }

        if (myApp.tabHostId == 4) {
            mIv5.setColorFilter(Color.parseColor(iconSelectColor));
            mTv5.setTextColor(Color.parseColor(textSelectColor));
        } else {
            mIv5.clearColorFilter();
            mTv5.setTextColor(Color.parseColor(textUnselectColor));
        }

    }

    /**
     * Registered in onCreate and removed in onDestroy; the filter admits only the MAIN action,
     * which the receiver checks again.
     */
    private void receiveBroadcast() {
        myReceiver = new MessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MAIN");
        registerReceiver(myReceiver, intentFilter);

    }

    /**
     * Lets other code switch tabs by broadcasting MAIN with msg 0, also the default when msg is
     * absent, plus tabIndex and classifyid, both defaulting to 0. For example tabIndex 2 and
     * classifyid 7 select page 2 and pass 7 to newsFragment. Other msg values are ignored, and any
     * exception, such as from a null action, is printed and logged rather than thrown.
     */
    public class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("android.intent.action.MAIN")) {
                    int msg = intent.getIntExtra("msg", 0);
                    switch (msg) {
                        case 0:
                            int tabIndex = 0;
                            int classifyid = 0;
                            tabIndex = intent.getIntExtra("tabIndex", 0);
                            classifyid = intent.getIntExtra("classifyid", 0);
                            setCurrentPage(tabIndex, classifyid);
                            break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.v("url", e.getMessage());
            }
        }
    }

    /**
     * Stores the index, moves the pager, recolors the tabs, then passes classifyId to
     * newsFragment's own setCurrentPage.
     */
    public void setCurrentPage(int currentPage, int classifyId) {
        myApp.tabHostId = currentPage;
        viewPager.setCurrentItem(myApp.tabHostId);
        setTabState();
        newsFragment.setCurrentPage(classifyId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (myReceiver != null) {
            // Undoes the registration in receiveBroadcast; without it the destroyed activity would
            // leave the receiver registered.
            this.unregisterReceiver(myReceiver);
        }
    }

    /**
     * Offers an update when the version_name resource sorts lower than myApp.appVersion. Dotted
     * parts are compared numerically, so "1.10" sorts above "1.9". A null appVersion would throw.
     */
    public void gotoUpdate() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String currentAppVersion = getResources().getString(R.string.version_name);
        if (compareVersions(currentAppVersion, myApp.appVersion) < 0) {
            alertDialogBuilder
                    .setTitle(R.string.app_name)
                    .setMessage(
                            String.valueOf(myApp.appUpdateInfo)
                                    .replace("\\r", "").replace("\\n", "\n"))
                    .setPositiveButton(R.string.update_now,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    // Hands the download URL to the application; the wait button
                                    // only closes the prompt.
                                    myApp.updateApk(myApp.appUrl);
                                    dialog.dismiss();
                                }

                            }
                    )
                    .setNegativeButton(R.string.update_wait,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * Compares dotted versions part by part, padding the shorter with "0", so "1.2" equals "1.2.0"
     * and "2.0.1" beats "2.0" on 1 against 0. A part that does not parse as a long, such as "2b",
     * falls back to case-insensitive text order. Returns the first nonzero part result, else 0.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                c = sa.compareToIgnoreCase(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Shows a cancelable offline dialog: one button closes it, the other opens wireless settings
     * and leaves it open.
     */
    private void dialog() {
        final Dialog netDialog = new Dialog(this, R.style.dia);
        netDialog.setContentView(R.layout.netcheck);
        netDialog.setCancelable(true);

        WindowManager wm = this.getWindowManager();
        Display disp = wm.getDefaultDisplay();

        // 按屏幕尺寸设置对话框大小
        WindowManager.LayoutParams params = netDialog.getWindow().getAttributes();
        // A 1080×1920 display gives a dialog 864 px wide and 576 px high.
        params.height = (int) (disp.getHeight() * 0.3);
        params.width = (int) (disp.getWidth() * 0.8);
        netDialog.getWindow().setAttributes(params);
        netDialog.show();
        Button cell = (Button) netDialog.findViewById(R.id.netcell);
        cell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                netDialog.dismiss();
            }
        });
        Button set = (Button) netDialog.findViewById(R.id.nonetset);
        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent;
                // API levels above 10 use the settings action; older ones name the settings
                // component directly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    intent.setClassName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * A press at t shows the toast and records t; one at t+1500 finishes, clears the application's
     * activity list and ends the process, while one at t+2500 only shows the toast again. Back
     * key-down always returns true, so default back handling never runs; other events go to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), R.string.warn_exit_msg,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                myApp.clearActivityList();
                System.exit(0);
            }
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }
}
