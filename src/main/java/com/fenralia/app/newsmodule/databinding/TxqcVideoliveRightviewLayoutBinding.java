/*
 * Typed references for txqc_videolive_rightview_layout: a SmartRefreshLayout and two
 * RecyclerViews, channelList and recyclerview, under a LinearLayout root.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenralia.app.newsmodule.R;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** View binding of layout txqc_videolive_rightview_layout. */
public final class TxqcVideoliveRightviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Private; instances come only from bind or inflate.
   */
  private TxqcVideoliveRightviewLayoutBinding(LinearLayout rootView, SmartRefreshLayout refresh, RecyclerView channelList, RecyclerView recyclerview) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.channelList = channelList;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxqcVideoliveRightviewLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.txqc_videolive_rightview_layout, parent, attachToParent));
  }

  @NonNull
  public static TxqcVideoliveRightviewLayoutBinding bind(@NonNull View root) {
    // channel_list and recyclerview are both RecyclerViews, so swapping them here would still
    // compile. The argument order must stay with the constructor's, and the lookups are not
    // null-checked.
    return new TxqcVideoliveRightviewLayoutBinding((LinearLayout) root, (SmartRefreshLayout) root.findViewById(R.id.refresh), (RecyclerView) root.findViewById(R.id.channel_list), (RecyclerView) root.findViewById(R.id.recyclerview));
  }
}
