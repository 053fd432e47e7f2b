package com.torvarex.moudle_live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.torvarex.moudle_live.R;

/** The views of one item_live_manager row, looked up once when the row is created. */
public class LiveManagerHolder extends RecyclerView.ViewHolder {
    private final TextView titleView, createTime, liveTime, funTV;
    private final CornerBlurView logoIV;
    private final ImageView auditStatus, screenStyleIv;
    private final View line1, line2, bottomView, funLayout, shareView;

    public LiveManagerHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleView);
        createTime = itemView.findViewById(R.id.createTime);
        liveTime = itemView.findViewById(R.id.liveTime);
        funTV = itemView.findViewById(R.id.funTV);
        logoIV = itemView.findViewById(R.id.logoIV);
        auditStatus = itemView.findViewById(R.id.auditStatus);
        screenStyleIv = itemView.findViewById(R.id.screenStyleIv);
        line1 = itemView.findViewById(R.id.line1);
        line2 = itemView.findViewById(R.id.line2);
        bottomView = itemView.findViewById(R.id.bottomView);
        funLayout = itemView.findViewById(R.id.funLayout);
        shareView = itemView.findViewById(R.id.shareView);
    }

    public TextView getTitleView() { return titleView; }
    public TextView getCreateTime() { return createTime; }
    public TextView getLiveTime() { return liveTime; }
    public TextView getFunTV() { return funTV; }
    public CornerBlurView getLogoIV() { return logoIV; }
    public ImageView getAuditStatus() { return auditStatus; }
    public ImageView getScreenStyleIv() { return screenStyleIv; }
    public View getLine1() { return line1; }
    public View getLine2() { return line2; }
    public View getBottomView() { return bottomView; }
    public View getFunLayout() { return funLayout; }
    public View getShareView() { return shareView; }
}
