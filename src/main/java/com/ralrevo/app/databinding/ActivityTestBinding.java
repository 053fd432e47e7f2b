/*
 * Binds the test layout, whose root is a LinearLayoutCompat, to its single child, a GIF view.
 * inflate always inflates unattached, adds the root to the parent only when asked, and then passes
 * the root to bind. bind returns a binding only when the header_arrow view is found, and otherwise
 * throws.
 */
package com.ralrevo.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.ralrevo.app.R;

import pl.droidsonroids.gif.GifImageView;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final GifImageView headerArrow;

  private ActivityTestBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull GifImageView headerArrow) {
    this.rootView = rootView;
    this.headerArrow = headerArrow;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here instead of by the inflater. Passing true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      GifImageView headerArrow = rootView.findViewById(R.id.header_arrow);
      if (headerArrow == null) {
        // The id is set only on the failure path, because this is the only lookup.
        id = R.id.header_arrow;
        break missingId;
      }
      // The cast assumes the layout root is a LinearLayoutCompat. Any other root type throws
      // ClassCastException.
      return new ActivityTestBinding((LinearLayoutCompat) rootView, headerArrow);
    }
    // The numeric id is resolved to its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
