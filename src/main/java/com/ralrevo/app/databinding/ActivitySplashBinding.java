/*
 * Binds the splash screen layout to typed fields, by inflating it and looking up each required
 * child view by id. The static inflate overloads inflate the layout and pass the root to bind,
 * which is the only place a binding is constructed. bind either returns a binding holding every
 * view or throws an exception that names the first id it could not find.
 */
package com.ralrevo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.fenralia.app.assembly.views.RoundProgressBar;
import com.fenralia.app.view.GrayFrameLayout;
import com.ralrevo.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bgSplash;

  @NonNull
  public final ViewStub fingerappfac;

  @NonNull
  public final GrayFrameLayout grayViewPager;

  @NonNull
  public final RoundProgressBar splashAdvShip;

  @NonNull
  public final ViewPager2 vpSplash;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bgSplash,
      @NonNull ViewStub fingerappfac, @NonNull GrayFrameLayout grayViewPager,
      @NonNull RoundProgressBar splashAdvShip, @NonNull ViewPager2 vpSplash) {
    this.rootView = rootView;
    this.bgSplash = bgSplash;
    this.fingerappfac = fingerappfac;
    this.grayViewPager = grayViewPager;
    this.splashAdvShip = splashAdvShip;
    this.vpSplash = vpSplash;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand. If attachToParent is true
    // and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null check. Breaking out of this block therefore
    // reports the first view that is missing, and later lookups are skipped.
    missingId: {
      // The root view doubles as bgSplash without any lookup. A root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout bgSplash = (RelativeLayout) rootView;

      id = R.id.fingerappfac;
      ViewStub fingerappfac = rootView.findViewById(R.id.fingerappfac);
      if (fingerappfac == null) {
        break missingId;
      }

      // This id and the two after it come from a different generated R class than fingerappfac and
      // the layout itself.
      id = com.raltetix.news.yulinrb.R.id.grayViewPager;
      GrayFrameLayout grayViewPager = rootView.findViewById(com.raltetix.news.yulinrb.R.id.grayViewPager);
      if (grayViewPager == null) {
        break missingId;
      }

      id = com.raltetix.news.yulinrb.R.id.splash_adv_ship;
      RoundProgressBar splashAdvShip = rootView.findViewById(com.raltetix.news.yulinrb.R.id.splash_adv_ship);
      if (splashAdvShip == null) {
        break missingId;
      }

      id = com.raltetix.news.yulinrb.R.id.vp_splash;
      ViewPager2 vpSplash = rootView.findViewById(com.raltetix.news.yulinrb.R.id.vp_splash);
      if (vpSplash == null) {
        break missingId;
      }

      return new ActivitySplashBinding((RelativeLayout) rootView, bgSplash, fingerappfac,
          grayViewPager, splashAdvShip, vpSplash);
    }
    // getResourceName turns the numeric id into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
