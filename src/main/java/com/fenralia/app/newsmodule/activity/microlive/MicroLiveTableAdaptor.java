package com.fenralia.app.newsmodule.activity.microlive;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/** The tab pages of a live page (introduction, comments, picture-and-text live, ...), titled by titile. */
public class MicroLiveTableAdaptor extends FragmentPagerAdapter {
    public final List<Fragment> list;
    /** tab titles by page index */
    public final SparseArray<String> titile = new SparseArray<>();
    private final FragmentManager fm;

    public MicroLiveTableAdaptor(FragmentManager fm, List<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fm = fm;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titile.get(position);
    }

    /** Drops the pages from the fragment manager, as the page closes. */
    public void removeAllItem() {
        FragmentTransaction t = fm.beginTransaction();
        for (Fragment f : list) t.remove(f);
        t.commitAllowingStateLoss();
        list.clear();
        titile.clear();
        notifyDataSetChanged();
    }
}
