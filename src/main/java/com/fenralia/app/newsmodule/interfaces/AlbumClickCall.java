/*
 * A callback that hands a clicked item to its listener as a Parcelable.
 */
package com.fenralia.app.newsmodule.interfaces;

import android.os.Parcelable;

public interface AlbumClickCall {
    void clickItem(Parcelable data);
}
