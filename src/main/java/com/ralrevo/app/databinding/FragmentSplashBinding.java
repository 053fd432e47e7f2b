/*
 * Binds the splash fragment layout, which has a LinearLayout root, to its one required image view.
 * inflate always inflates without attaching, optionally adds the root to the given parent, and
 * hands it to bind. bind looks up the image by an id from a separate generated R class, and throws
 * if the view is not present.
 */
package com.ralrevo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenralia.app.appfactory.view.FaceBookImage;
import com.ralrevo.app.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FaceBookImage fbSplashImg;

  private FragmentSplashBinding(@NonNull LinearLayout rootView,
      @NonNull FaceBookImage fbSplashImg) {
    this.rootView = rootView;
    this.fbSplashImg = fbSplashImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while inflating, but adding to it is done separately. This
    // means a null parent together with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id comes from another package's generated R class than the layout resource.
      FaceBookImage fbSplashImg = rootView.findViewById(com.raltetix.news.yulinrb.R.id.fb_splash_img);
      if (fbSplashImg == null) {
        id = com.raltetix.news.yulinrb.R.id.fb_splash_img;
        break missingId;
      }
      // The cast requires the layout root to be a LinearLayout, or a ClassCastException is thrown.
      return new FragmentSplashBinding((LinearLayout) rootView, fbSplashImg);
    }
    // The resource name, not the numeric id, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
