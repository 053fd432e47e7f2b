/*
 * Wraps only the root LinearLayout of its layout, with no child views. bind just casts the given
 * root, and throws ClassCastException if it is not a LinearLayout.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class YunfuOrgmsgJoinorgNormalmsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private YunfuOrgmsgJoinorgNormalmsgBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YunfuOrgmsgJoinorgNormalmsgBinding bind(@NonNull View rootView) {
    return new YunfuOrgmsgJoinorgNormalmsgBinding((LinearLayout) rootView);
  }
}
