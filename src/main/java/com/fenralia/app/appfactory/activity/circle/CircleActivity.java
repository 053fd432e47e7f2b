package com.fenralia.app.appfactory.activity.circle;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.pay.CodeBackActivity;
import com.fenralia.app.model.H5LinkItem;

/**
 * The circle (community) screen of the user center's "circle" item. The user center opens it only
 * when a circle module (ICircleProvider) is built in and lets the user in; this build has no circle
 * module, so the screen shows its title and says the circle is not available.
 */
public class CircleActivity extends CodeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5LinkItem item = getIntent().getParcelableExtra("data");
        setTitle(item != null && item.getTitle() != null ? item.getTitle() : "圈子");
    }

    @Override
    protected View createContentView() {
        TextView empty = text(15, 0xFF999999);
        empty.setGravity(Gravity.CENTER);
        empty.setText("圈子功能暂未开放");
        return empty;
    }
}
