// Stands in for TwinklingRefreshLayout's SinaRefreshView header (jcenter only; not served by Maven Central).
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import com.lcodecore.tkrefreshlayout.IHeaderView;

/** A header line that says pull / release / refreshing. */
public class SinaRefreshView extends TextView implements IHeaderView {
    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xff999999);
    }

    @Override public View getView() { return this; }
    @Override public void onPullingDown(float fraction) { setText(fraction >= 1 ? "释放刷新" : "下拉刷新"); }
    @Override public void startAnim() { setText("正在刷新..."); }
    @Override public void reset() { setText("下拉刷新"); }
}
