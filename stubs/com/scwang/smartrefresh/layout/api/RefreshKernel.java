// Stands in for SmartRefreshLayout 1.x's RefreshKernel (not served by Maven Central).
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Low-level control of a SmartRefreshLayout: its state and the offset ("spinner") of its content. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(RefreshState state);

    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    ValueAnimator animSpinner(int endSpinner);

    RefreshKernel startTwoLevel(boolean open);
}
