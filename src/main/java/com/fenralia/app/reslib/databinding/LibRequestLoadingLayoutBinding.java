/*
 * Wraps the root LinearLayout of lib_request_loading_layout so it can be handed around as a
 * ViewBinding.
 */
package com.fenralia.app.reslib.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of layout lib_request_loading_layout (a list panel's request state block). */
public final class LibRequestLoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LibRequestLoadingLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibRequestLoadingLayoutBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException when the given root is not a LinearLayout; no child views
    // are looked up.
    return new LibRequestLoadingLayoutBinding((LinearLayout) rootView);
  }
}
