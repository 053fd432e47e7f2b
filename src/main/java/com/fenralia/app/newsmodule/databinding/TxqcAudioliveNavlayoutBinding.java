/*
 * Typed references for txqc_audiolive_navlayout: a root LinearLayout holding a SmartRefreshLayout
 * and a RecyclerView, each looked up once in bind.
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

/** View binding of layout txqc_audiolive_navlayout. */
public final class TxqcAudioliveNavlayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refresh;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Private; instances come only from bind or inflate.
   */
  private TxqcAudioliveNavlayoutBinding(LinearLayout rootView, SmartRefreshLayout refresh, RecyclerView recyclerview) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxqcAudioliveNavlayoutBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.txqc_audiolive_navlayout, parent, attachToParent));
  }

  @NonNull
  public static TxqcAudioliveNavlayoutBinding bind(@NonNull View root) {
    // The casts run here, so a view of another type under one of these ids throws
    // ClassCastException at bind time. The lookups are not null-checked, so both ids must be in
    // the layout.
    return new TxqcAudioliveNavlayoutBinding((LinearLayout) root, (SmartRefreshLayout) root.findViewById(R.id.refresh), (RecyclerView) root.findViewById(R.id.recyclerview));
  }
}
