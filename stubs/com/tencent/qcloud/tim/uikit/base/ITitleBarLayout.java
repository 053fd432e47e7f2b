// Stands in for the Tencent IM UI kit (TUIKit): a title bar.
package com.tencent.qcloud.tim.uikit.base;

import android.widget.LinearLayout;

public interface ITitleBarLayout {
    void setTitle(String title, POSITION position);

    LinearLayout getLeftGroup();

    void setRightIcon(int resId);

    enum POSITION {
        LEFT, MIDDLE, RIGHT
    }
}
