/*
 * Base holder for report list rows; it binds the text parts shared by every row type: avatar,
 * nickname, time, collapsible content, title, category and three counters. Subclasses add their
 * media views and either extend or replace updateData. The collapsible content view reports expand
 * and collapse through appfacShowHide, which writes the state onto the item stored under the
 * tagSaveId view tag. updateData restores that state from the item's showAll flag, so it survives
 * view reuse. videoListPlayerUtil is injected through its setter and used by subclasses.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.view.CollapsedTextViewAppfac;

public class BaoLiaoNavListPureTxtHolder extends RecyclerView.ViewHolder implements BaoLiaoNavListAdapter.IBaoLiaoListHolder, CollapsedTextViewAppfac.ShowHideAllListener {
    public TextView rankTv;
    public TextView baoLiaoCommentNum;
    ImageView baoniaoRenNaoKe;
    protected TextView baoniaoTitle;
    protected TextView baoniaoCategroy;
    protected View lanmu_line;
    TextView baoniaoren;
    TextView baoniaoshijian;
    public CollapsedTextViewAppfac baoniaobiaoti;
    TextView baoniaodianzanshu;
    TextView baoniaodianpinglunshu;
    public View moreIcon;
    public View moreIcon2;

    /**
     * Stays null unless injected; the image/video subclass then treats a poster tap as a row
     * click.
     */
    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;
    protected Drawable defaultLoading;

    public void setVideoListPlayerUtil(BaoLiaoVideoListPlayerUtil videoListPlayerUtil) {
        this.videoListPlayerUtil = videoListPlayerUtil;
    }

    public BaoLiaoNavListPureTxtHolder(View itemView) {
        super(itemView);
        // This placeholder serves the avatar here and images in subclasses.
        defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        this.rankTv = itemView.findViewById(R.id.text_rank);
        this.rankTv.setIncludeFontPadding(false);
        baoLiaoCommentNum = itemView.findViewById(R.id.baoLiaoCommentNum);
        baoLiaoCommentNum.setIncludeFontPadding(false);

        baoniaoRenNaoKe = itemView.findViewById(R.id.baoniaoRenNaoKe);

        baoniaoTitle = itemView.findViewById(R.id.baoniaoTitle);
        baoniaoTitle.setIncludeFontPadding(false);

        baoniaoCategroy = itemView.findViewById(R.id.tv_bao_liao_lan_mu);
        baoniaoCategroy.setIncludeFontPadding(false);
        lanmu_line = itemView.findViewById(R.id.lanmu_line);


        baoniaoren = itemView.findViewById(R.id.baoniaoren);
        baoniaoren.setIncludeFontPadding(false);
        baoniaoshijian = itemView.findViewById(R.id.baoniaoshijian);
        baoniaoshijian.setIncludeFontPadding(false);

        baoniaobiaoti = itemView.findViewById(R.id.baoniaobiaoti);
        baoniaodianzanshu = itemView.findViewById(R.id.baoniaodianzanshu);
        baoniaodianpinglunshu = itemView.findViewById(R.id.baoniaodianpinglunshu);
        this.moreIcon = itemView.findViewById(R.id.moreIcon);
        this.moreIcon2 = itemView.findViewById(R.id.moreIcon2);

        // The tint is applied only when the layout contains the collapsible view.
        if (baoniaobiaoti != null) {
            baoniaobiaoti.setTipsColor(DefaultBgUtil.getTintColor(itemView.getContext()));
        }
    }

    @Override
    public void updateData(BaoNiaoListItem data) {

        // The listener is reattached on every bind because holders are reused across items.
        baoniaobiaoti.showHideAllListener = this;
        FunKt.loadRound(baoniaoRenNaoKe, data.getAvatar(), defaultLoading, null);

        baoniaoren.setText(data.getNickName());

        baoniaoshijian.setText(data.getAddTime_format());

        // Width and expanded state are reset from the current item so a reused view does not keep
        // the previous item's measurements or expansion.
        baoniaobiaoti.mShowWidth = 0;

        baoniaobiaoti.mIsExpanded = data.showAll;

        baoniaobiaoti.setText(data.getContent());
        baoniaobiaoti.setTipsColor(DefaultBgUtil.getTintColor(itemView.getContext()));


        // Empty content hides the collapsible view entirely.
        if (TextUtils.isEmpty(data.getContent())) {
            baoniaobiaoti.setVisibility(View.GONE);
        } else {
            baoniaobiaoti.setVisibility(View.VISIBLE);
        }

        // An empty title clears the text but leaves the view visible.
        if (TextUtils.isEmpty(data.getTitle())) {
            baoniaoTitle.setText("");
        } else {
            baoniaoTitle.setText(data.getTitle());
        }

        // lanmu_line is missing from some layouts, hence the null checks; it follows the
        // category's visibility.
        if (TextUtils.isEmpty(data.getCatalogName())) {
            baoniaoCategroy.setVisibility(View.GONE);
            if (lanmu_line != null)
                lanmu_line.setVisibility(View.GONE);
        } else {
            baoniaoCategroy.setText(data.getCatalogName());
            baoniaoCategroy.setVisibility(View.VISIBLE);
            if (lanmu_line != null)
                lanmu_line.setVisibility(View.VISIBLE);
        }


        // The hit count is shown in the second counter; concatenating with "" turns each number
        // into text.
        baoniaodianzanshu.setText("" + data.getFavorCount());
        baoniaodianpinglunshu.setText("" + data.getHitCount());
        baoLiaoCommentNum.setText("" + data.getCommentCount());


    }

    @Override
    public void appfacShowHide(boolean show) {
        // Only subclasses store the item as a tag; if none is stored, the expand state is not
        // recorded.
        BaoNiaoListItem baoNiaoListItem = itemView.getTag(R.id.tagSaveId) != null ? (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId) : null;


        if (baoNiaoListItem != null) {
            baoNiaoListItem.showAll = show;
        }


    }
}
