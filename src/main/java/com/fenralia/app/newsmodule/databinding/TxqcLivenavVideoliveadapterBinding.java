/*
 * Typed references for one row of txqc_livenav_videoliveadapter: channel name, program name, play
 * icon and live label. They are found once in bind, so a caller can keep the binding and refill
 * the same four views without more lookups.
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
import android.widget.ImageView;

/** View binding of layout txqc_livenav_videoliveadapter. */
public final class TxqcLivenavVideoliveadapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView programName;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView isLiveText;

  /**
   * Private; only bind creates instances.
   */
  private TxqcLivenavVideoliveadapterBinding(LinearLayout rootView, TextView channelName, TextView programName, ImageView playIcon, TextView isLiveText) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.programName = programName;
    this.playIcon = playIcon;
    this.isLiveText = isLiveText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxqcLivenavVideoliveadapterBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.txqc_livenav_videoliveadapter, parent, attachToParent));
  }

  @NonNull
  public static TxqcLivenavVideoliveadapterBinding bind(@NonNull View root) {
    // The arguments must follow the constructor's parameter order. channelName, programName and
    // isLiveText are all TextViews, so mixing two of them up would still compile. The ids are not
    // null-checked, and the root must be a LinearLayout.
    return new TxqcLivenavVideoliveadapterBinding((LinearLayout) root, (TextView) root.findViewById(R.id.channelName), (TextView) root.findViewById(R.id.programName), (ImageView) root.findViewById(R.id.play_icon), (TextView) root.findViewById(R.id.is_live_text));
  }
}
