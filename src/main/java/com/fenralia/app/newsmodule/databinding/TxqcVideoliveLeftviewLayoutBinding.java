/*
 * Typed references for txqc_videolive_leftview_layout: a refreshable RecyclerView and a
 * LinearLayout, playerContainer, under a LinearLayout root. All three are found once in bind.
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

/** View binding of layout txqc_videolive_leftview_layout. */
public final class TxqcVideoliveLeftviewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final LinearLayout playerContainer;

  /**
   * Private; instances come only from bind or inflate.
   */
  private TxqcVideoliveLeftviewLayoutBinding(LinearLayout rootView, SmartRefreshLayout refresh, RecyclerView recyclerview, LinearLayout playerContainer) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.recyclerview = recyclerview;
    this.playerContainer = playerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxqcVideoliveLeftviewLayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.txqc_videolive_leftview_layout, parent, attachToParent));
  }

  @NonNull
  public static TxqcVideoliveLeftviewLayoutBinding bind(@NonNull View root) {
    // Each id must be present and of the cast type. A wrong type throws ClassCastException here,
    // and a missing id is not checked.
    return new TxqcVideoliveLeftviewLayoutBinding((LinearLayout) root, (SmartRefreshLayout) root.findViewById(R.id.refresh), (RecyclerView) root.findViewById(R.id.recyclerview), (LinearLayout) root.findViewById(R.id.player_container));
  }
}
