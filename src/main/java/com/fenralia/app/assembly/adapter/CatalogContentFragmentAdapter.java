package com.fenralia.app.assembly.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pager adapter over a list of column fragments, titled by titleList. */
public class CatalogContentFragmentAdapter extends FragmentStatePagerAdapter {

    public List<? extends IAdapterTitle> titleList;
    /** When false, pages that scroll out of reach are kept instead of destroyed. */
    public boolean needDestory = true;
    private final List<Fragment> list;

    public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    public List<Fragment> getList() {
        return list;
    }

    /** Puts fragment in place of the page at index (the old page is destroyed even when pages are kept). */
    public void setItem(int index, Fragment fragment) {
        list.set(index, fragment);
        boolean keep = needDestory;
        needDestory = true;
        notifyDataSetChanged();
        needDestory = keep;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = list.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList != null && position < titleList.size() ? titleList.get(position).getTitle() : null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (needDestory) super.destroyItem(container, position, object);
    }
}
