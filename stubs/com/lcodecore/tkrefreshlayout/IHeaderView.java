// Stands in for TwinklingRefreshLayout's IHeaderView (jcenter only; not served by Maven Central).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while it is pulled down and refreshing. */
public interface IHeaderView {
    View getView();
    /** fraction: pulled distance / refresh threshold. */
    void onPullingDown(float fraction);
    void startAnim();
    void reset();
}
