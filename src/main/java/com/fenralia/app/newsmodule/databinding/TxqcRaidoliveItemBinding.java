/*
 * Typed references for one txqc_raidolive_item row: two ImageViews (play status and logo) and four
 * TextViews (summary, title, time and plat text). All of them are looked up once in bind.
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

/** View binding of layout txqc_raidolive_item. */
public final class TxqcRaidoliveItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playStatusIcon;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView platText;

  /**
   * Private; only bind creates instances.
   */
  private TxqcRaidoliveItemBinding(LinearLayout rootView, ImageView playStatusIcon, ImageView logo, TextView summary, TextView title, TextView time, TextView platText) {
    this.rootView = rootView;
    this.playStatusIcon = playStatusIcon;
    this.logo = logo;
    this.summary = summary;
    this.title = title;
    this.time = time;
    this.platText = platText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxqcRaidoliveItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.txqc_raidolive_item, parent, attachToParent));
  }

  @NonNull
  public static TxqcRaidoliveItemBinding bind(@NonNull View root) {
    // The order of the arguments must match the constructor. Four of them are TextViews and two
    // are ImageViews, so swapping two of the same type would still compile. No lookup is
    // null-checked, and the root must be a LinearLayout.
    return new TxqcRaidoliveItemBinding((LinearLayout) root, (ImageView) root.findViewById(R.id.play_status_icon), (ImageView) root.findViewById(R.id.logo), (TextView) root.findViewById(R.id.summary), (TextView) root.findViewById(R.id.title), (TextView) root.findViewById(R.id.time), (TextView) root.findViewById(R.id.plat_text));
  }
}
