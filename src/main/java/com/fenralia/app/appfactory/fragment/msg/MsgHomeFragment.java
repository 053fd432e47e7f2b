/*
 * Builds the message centre's pager and its tab strip from the same list, so the number of tabs
 * and pages always match. The catalogs come from the fragment arguments; missing arguments or a
 * missing list give an empty list, and so no tabs and no pages. ViewPagerHelper.bind makes swiping
 * the pager update the selected tab, and each title's click listener moves the pager the other
 * way.
 */
package com.fenralia.app.appfactory.fragment.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.msg.MyImMsgFragment;
import com.fenralia.app.msg.MyMsgNoteFragment;
import com.fenralia.app.newsmodule.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: a tab for each catalog of the "catalogs" argument, "source" the system
 * notices, "person" the user's private messages.
 */
public class MsgHomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.usmsgactivity, container, false);
        // getArguments() can be null when the fragment was created without a bundle; that case is
        // treated like an absent list.
        ArrayList<CatalogItem> catalogs = getArguments() == null ? null : getArguments().getParcelableArrayList("catalogs");
        final List<CatalogItem> tabs = catalogs == null ? new ArrayList<>() : catalogs;
        final ViewPager viewPager = root.findViewById(R.id.viewpager);
        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Only catalog_type "source" gives the notice list. Any other value, including
                // null, gives the private-message list; calling equals on the literal avoids a
                // NullPointerException for null.
                return "source".equals(tabs.get(position).getCatalog_type()) ? new MyMsgNoteFragment(false) : new MyImMsgFragment(false);
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        CommonNavigator navigator = new CommonNavigator(requireContext());
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(tabs.get(index).getCatname());
                // index is final so each title's listener keeps its own position.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator under the selected title.
                return null;
            }
        });
        MagicIndicator indicator = root.findViewById(R.id.tableLayout);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
        return root;
    }
}
