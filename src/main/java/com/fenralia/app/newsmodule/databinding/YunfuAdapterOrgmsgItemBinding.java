/*
 * Binds the root of yunfu_adapter_orgmsg_item and its one required view, agree. If agree is
 * absent, bind throws NullPointerException with the resource name of the missing id.
 */
package com.fenralia.app.newsmodule.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenralia.app.newsmodule.R;

public final class YunfuAdapterOrgmsgItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View agree;

  private YunfuAdapterOrgmsgItemBinding(@NonNull LinearLayout rootView, @NonNull View agree) {
    this.rootView = rootView;
    this.agree = agree;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YunfuAdapterOrgmsgItemBinding bind(@NonNull View rootView) {
    int id = R.id.agree;
    View agree = rootView.findViewById(id);
    if (agree == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast runs after the check, so a missing agree is reported before a root of the wrong
    // type is.
    return new YunfuAdapterOrgmsgItemBinding((LinearLayout) rootView, agree);
  }
}
