// Stands in for the Tencent IM UI kit (TUIKit): a title bar with a left group, a title and a right icon.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final LinearLayout leftGroup;
    private final TextView leftTitle, middleTitle, rightTitle;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftGroup = new LinearLayout(context);
        leftTitle = new TextView(context);
        leftGroup.addView(leftTitle);
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        rightTitle = new TextView(context);
        rightIcon = new ImageView(context);
        addView(leftGroup);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTitle);
        addView(rightIcon);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? leftTitle : position == POSITION.RIGHT ? rightTitle : middleTitle).setText(title);
    }

    @Override
    public LinearLayout getLeftGroup() {
        return leftGroup;
    }

    @Override
    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }
}
