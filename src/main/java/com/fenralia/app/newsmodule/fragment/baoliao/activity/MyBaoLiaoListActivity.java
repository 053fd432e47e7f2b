/*
 * Lists the user's own tip-offs in two tabs. Each tab holds a MyBaoLiaoListFragment with a status
 * filter string: "2" for the published tab and "1,3,4,5" for the review tab. The title comes from
 * the "title" extra, or falls back to the baoliao_mine resource. When launched with
 * fromUserCenter, the title bar and status bar turn white and the top content color becomes
 * "#333333".
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.MyBaoLiaoListFragment;
import com.fenralia.app.newsmodule.utils.AppThemeTabLayoutStyle;

import java.util.ArrayList;
import java.util.List;

public class MyBaoLiaoListActivity extends BaseBackActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_bao_liao_list;
    }

    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private List<String> titles;
    private XTabLayout mTabLayout;
    private ViewPager mViewPager;
    private boolean fromUserCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromUserCenter = (boolean) getIntent().getBooleanExtra("fromUserCenter", false);
        mFragmentList = new ArrayList<>();
        // Fragment order must match titles order, because getPageTitle uses the same position for
        // both.
        mFragmentList.add(MyBaoLiaoListFragment.newInstance("2"));
        mFragmentList.add(MyBaoLiaoListFragment.newInstance("1,3,4,5"));

        String title = "";
        try
        {
            title = getIntent().getStringExtra("title");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // A null or empty title extra falls back to the string resource.
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.baoliao_mine) : title);

        titles = new ArrayList<>();
        titles.add("已发布");
        titles.add("审核");

        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTabLayout);
        mTabLayout.setTabMode(XTabLayout.MODE_FIXED);
        AppThemeTabLayoutStyle.setTabLayoutColor(this, mTabLayout);
        CatalogContentFragmentAdapter adapter = new CatalogContentFragmentAdapter(getSupportFragmentManager(), mFragmentList) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Indexes titles, which holds two entries, the same count as the fragment list.
                return titles.get(position);
            }
        };
        adapter.needDestory = false;
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected String getContent_show_top_color() {
        if (fromUserCenter) {
            // Besides returning the color string, this getter sets the title bar background to
            // white as a side effect.
            mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
            return "#333333";
        }
        return super.getContent_show_top_color();
    }

    @Override
    public int getStatusBarColor() {
        if(fromUserCenter){
            return Color.WHITE;
        }
        return super.getStatusBarColor();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean whenOfflineFinishPage() {

        return true;
    }
}
