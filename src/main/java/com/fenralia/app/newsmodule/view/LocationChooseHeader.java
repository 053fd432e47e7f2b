package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.activity.LBSCityListChooseActivity;

/**
 * List header of a location (LBS) channel: shows the chosen city; a tap opens the city list for
 * the list's fragment (request code 10086, which the fragment hands to LBSChooseListener).
 */
public class LocationChooseHeader extends TextView {
    public CatalogItem catalogItem;
    /** tag of the fragment whose list this header is in */
    public String tag;

    public LocationChooseHeader(Context context) {
        this(context, null);
    }

    /** as a layout inflates it (the link page's layout holds one) */
    public LocationChooseHeader(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LBSCityListChooseActivity.class);
            intent.putExtra("data", catalogItem);
            Fragment fragment = FragmentManager.findFragment(this);
            fragment.startActivityForResult(intent, 10086);
        });
    }

    public void setVisiableHeight(int height) {
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            setText(catalogItem.getLbsItem().getName() + " ▾");
        }
    }
}
