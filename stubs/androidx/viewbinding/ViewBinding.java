// Stands in for androidx.viewbinding's ViewBinding (androidx.databinding:viewbinding is not served by Maven Central).
package androidx.viewbinding;

import android.view.View;

/** A class holding the views of one layout; getRoot() is the layout's outermost view. */
public interface ViewBinding {
    View getRoot();
}
