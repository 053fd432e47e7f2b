/*
 * Typed view references for the fragment_txqc_livenav layout, all found once by id in bind.
 * inflate only inflates the layout and passes the result to bind. The three tab areas are
 * ViewStubs wrapped in ViewStubProxy, and they stay uninflated until a caller inflates them
 * through the proxy.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenralia.app.newsmodule.R;
import android.widget.TextView;
import androidx.databinding.ViewStubProxy;

/** View binding of layout fragment_txqc_livenav. */
public final class FragmentTxqcLivenavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View videoLive;

  @NonNull
  public final View videoVod;

  @NonNull
  public final ViewStubProxy videoLiveTab;

  @NonNull
  public final View listenRadio;

  @NonNull
  public final TextView watchTv;

  @NonNull
  public final ViewStubProxy audioLiveTab;

  @NonNull
  public final ViewStubProxy videoVodTab;

  /**
   * Private, so instances come only from bind or inflate.
   */
  private FragmentTxqcLivenavBinding(LinearLayout rootView, View videoLive, View videoVod, ViewStubProxy videoLiveTab, View listenRadio, TextView watchTv, ViewStubProxy audioLiveTab, ViewStubProxy videoVodTab) {
    this.rootView = rootView;
    this.videoLive = videoLive;
    this.videoVod = videoVod;
    this.videoLiveTab = videoLiveTab;
    this.listenRadio = listenRadio;
    this.watchTv = watchTv;
    this.audioLiveTab = audioLiveTab;
    this.videoVodTab = videoVodTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTxqcLivenavBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // parent gives the inflated layout its layout params, and attachToParent decides whether the
    // layout is also added to it.
    return bind(inflater.inflate(R.layout.fragment_txqc_livenav, parent, attachToParent));
  }

  @NonNull
  public static FragmentTxqcLivenavBinding bind(@NonNull View root) {
    // None of these lookups is checked, so every id must exist in the layout and the root must be
    // a LinearLayout for the cast. The arguments must follow the constructor's order, because
    // videoLive, videoVod and listenRadio are all plain Views and a swap would still compile.
    return new FragmentTxqcLivenavBinding((LinearLayout) root, (View) root.findViewById(R.id.video_live), (View) root.findViewById(R.id.video_vod), new ViewStubProxy(root.findViewById(R.id.video_live_tab)), (View) root.findViewById(R.id.listen_radio), (TextView) root.findViewById(R.id.watch_tv), new ViewStubProxy(root.findViewById(R.id.audio_live_tab)), new ViewStubProxy(root.findViewById(R.id.video_vod_tab)));
  }
}
