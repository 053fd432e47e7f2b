/*
 * Typed reference to the single title TextView of txqc_videovod_channelitem, under a LinearLayout
 * root.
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

/** View binding of layout txqc_videovod_channelitem. */
public final class TxqcVideovodChannelitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private TxqcVideovodChannelitemBinding(LinearLayout rootView, TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TxqcVideovodChannelitemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return bind(inflater.inflate(R.layout.txqc_videovod_channelitem, parent, attachToParent));
  }

  @NonNull
  public static TxqcVideovodChannelitemBinding bind(@NonNull View root) {
    // The root must be a LinearLayout, and title must exist in it, because the lookup is not
    // checked.
    return new TxqcVideovodChannelitemBinding((LinearLayout) root, (TextView) root.findViewById(R.id.title));
  }
}
