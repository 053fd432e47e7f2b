/*
 * Hosts three ZSTMainFragment pages in a ViewPager under a segmented tab bar coloured with the
 * saved theme, and returns result code 123 to its caller however it is left. The title bar and
 * status bar take the same theme colour, defaulting to "#e76414". The tab listener and the page
 * listener keep the selected tab and the visible page in step in both directions.
 */
package com.raltetix.news.yulinrb.yanbian;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetix.news.yulinrb.R;
import com.raltetix.news.yulinrb.app.BaseActivity;
import com.raltetix.news.yulinrb.page.FragmentPagersAdapter;
import com.raltetix.news.yulinrb.util.ScreenUtils;
import com.raltetix.news.yulinrb.yintan.zst.ZSTMainFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class YanBianZSTActivity extends BaseActivity {
    private TextView back;
    private SegmentTabLayout tabLayout;
    private ViewPager viewPager;
    ArrayList<Fragment> fragments;
    ArrayList<String> titles;
    private String themeColor;
    private SharedPreferences settings;
    /**
     * The result is set before super so the caller receives 123 whether the user presses the
     * system back key or taps the on-screen back control.
     */
    @Override
    public void onBackPressed() {
        setResult(123);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yanbian_zst);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor","#e76414");
        View layoutAll = findViewById(R.id.layout_All);
        // 标题栏背景色
        ScreenUtils.setTranslucentStatus(this,layoutAll,themeColor);
        FrameLayout title_bg = (FrameLayout) findViewById(R.id.title_bg);
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(123);
                finish();
            }
        });
        tabLayout = (SegmentTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fragments = new ArrayList<>();
        // Fragments and titles are index-aligned: the adapter pairs them by position, so
        // reordering one list without the other mislabels pages. The ids "17", "10" and "16" are
        // passed to the fragments unchanged.
        fragments.add(ZSTMainFragment.newInstance("17"));
        fragments.add(ZSTMainFragment.newInstance("10"));
        fragments.add(ZSTMainFragment.newInstance("16"));
        titles = new ArrayList<>();
        titles.add("政务公开");
        titles.add("微信");
        titles.add("微博");

        FragmentPagersAdapter pagerAdapter = new FragmentPagersAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages and an off-screen limit of 2, all three fragments stay alive once
        // created, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        // Tab labels come from the same titles list, so tab index and page index always refer to
        // the same page.
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));

        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Swiping pages moves the tab highlight, the counterpart of the tab listener above that
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }
}
