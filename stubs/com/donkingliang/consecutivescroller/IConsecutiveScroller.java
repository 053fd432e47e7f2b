// Stands in for ConsecutiveScroller's IConsecutiveScroller (JitPack only).
package com.donkingliang.consecutivescroller;

import android.view.View;
import java.util.List;

/** A child of ConsecutiveScrollerLayout that names the view inside it that really scrolls. */
public interface IConsecutiveScroller {
    View getCurrentScrollerView();

    List<View> getScrolledViews();
}
