// Stands in for Banner 1.x's ImageLoaderInterface (Banner 1.x is not served by Maven Central).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes a banner page view and shows one image (or any item of the banner's list) in it. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
