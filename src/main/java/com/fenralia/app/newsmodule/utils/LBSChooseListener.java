package com.fenralia.app.newsmodule.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.interfaces.ISecondFragment;

import java.util.ArrayList;
import java.util.List;

/** Hands the city chosen in LBSCityListChooseActivity to the tab strip or the registered home screens. */
public class LBSChooseListener {
    private static final LBSChooseListener instance = new LBSChooseListener();
    /** set once a location-driven tab replacement has been handled */
    public boolean hadHandle;
    private final List<LBSCityChoosed> listeners = new ArrayList<>();

    public static LBSChooseListener getInstance() {
        return instance;
    }

    public void addLBSChoosedListener(LBSCityChoosed l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public void removeLBSChoosedListener(LBSCityChoosed l) {
        listeners.remove(l);
    }

    /** data is the result intent of LBSCityListChooseActivity: "catalog" and "sameId". */
    public void onActivityResult(Intent data, Fragment old) {
        if (data == null) return;
        CatalogItem catalogItem = data.getParcelableExtra("catalog");
        if (catalogItem == null) return;
        // the result reaches every page of the screen: only the channel that asked takes it
        CatalogItem own = old.getArguments() == null ? null : old.getArguments().getParcelable("catalog");
        if (own == null || !catalogItem.getCatid().equals(own.getCatid())) return;
        boolean sameId = data.getBooleanExtra("sameId", false);
        // a channel of a second-level tab strip: that strip swaps its page; else the home screens swap their tab
        for (Fragment f = old.getParentFragment(); f != null; f = f.getParentFragment())
            if (f instanceof ISecondFragment) {
                ((ISecondFragment) f).updateChildItemFragment(catalogItem, old, sameId);
                return;
            }
        for (LBSCityChoosed l : new ArrayList<>(listeners)) {
            l.lbsCityChoosed(catalogItem, old, sameId);
        }
    }

    public interface LBSCityChoosed {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old, boolean sameId);
    }
}
