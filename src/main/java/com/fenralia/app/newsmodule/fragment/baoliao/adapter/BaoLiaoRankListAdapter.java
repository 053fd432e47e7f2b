/*
 * Lays out ranked tip-off cards in code and sizes each one on bind. The card width and cover
 * height come from the screen width and two settings. widthRatio gives fixed-width cards for a
 * horizontal strip, and regularHeight forces a 16:9 cover on full-width cards. Each bind loads the
 * cover through Glide, numbers the card from its position (the top three in red), builds the
 * author and views line, and on tap opens BaoLiaoDetailActivity with the item's id. Both settings
 * are read only in onBindViewHolder, so changes apply on the next bind.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Tip-offs by rank: each card a cover (logo, else the first picture) with its rank, the title and
 * "author · views". setWidth gives cards a share of the screen width (horizontal rows), else
 * they fill the list; setRegularHeight gives every card the same 16:9 cover. A tap opens the
 * tip-off.
 */
public class BaoLiaoRankListAdapter extends BaseRecyclerAdapterX<BaoNiaoListItem> {
    /**
     * 0 or less means the card fills the list; any positive value is a share of the screen width.
     */
    private float widthRatio = 0f;
    private boolean regularHeight;

    public BaoLiaoRankListAdapter(Context context) {
        super(context);
    }

    /** Card width as a share of the screen width (e.g. 0.7f); 0 fills the list. */
    public void setWidth(float ratio) {
        this.widthRatio = ratio;
    }

    public void setRegularHeight(boolean regularHeight) {
        this.regularHeight = regularHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        BaoNiaoListItem item = getItem(position);
        if (item == null) return;
        Context c = holder.itemView.getContext();
        int screen = c.getResources().getDisplayMetrics().widthPixels;
        // With a 1080 px screen and ratio 0.7, cards are 756 px wide. With no ratio the card
        // matches the parent, but the cover is still sized from the full screen width.
        int width = widthRatio > 0 ? (int) (screen * widthRatio) : ViewGroup.LayoutParams.MATCH_PARENT;
        int coverWidth = widthRatio > 0 ? width : screen;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = dp(c, 6);
        lp.setMargins(m, m, m, m);
        holder.itemView.setLayoutParams(lp);
        ViewGroup.LayoutParams coverLp = holder.coverFrame.getLayoutParams();
        // The cover is 16:9 when regularHeight or a ratio is set, else half its width. A 756 px
        // card gets a 425 px cover; a full 1080 px screen without regularHeight gets 540 px. This
        // always replaces the 160 dp set in the holder.
        coverLp.height = regularHeight || widthRatio > 0 ? coverWidth * 9 / 16 : coverWidth / 2;
        holder.coverFrame.setLayoutParams(coverLp);

        // The logo is used first. The first picture is used only when the logo is empty and the
        // picture list has entries; otherwise a null cover reaches Glide with the default
        // placeholder.
        String cover = item.getLogo();
        if (TextUtils.isEmpty(cover) && item.getImage() != null && !item.getImage().isEmpty()) {
            cover = item.getImage().get(0);
        }
        Glide.with(holder.cover).load(cover).placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .centerCrop().into(holder.cover);
        // The rank is the list position plus one, so it follows the adapter's order rather than
        // any field of the item. Positions 0 to 2 get the red badge.
        holder.rank.setText(String.valueOf(position + 1));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(position < 3 ? Color.parseColor("#E94C3D") : Color.parseColor("#99000000"));
        bg.setCornerRadius(dp(c, 3));
        holder.rank.setBackground(bg);
        holder.title.setText(item.getTitle());
        String info = item.getNickName() == null ? "" : item.getNickName();
        // A nickname with 120 views reads "nickname · 120浏览". With no nickname it is just "120浏览",
        // and with 0 views just the nickname.
        if (item.getHitCount() > 0) info = info + (info.isEmpty() ? "" : " · ") + item.getHitCount() + "浏览";
        holder.info.setText(info);
        // The id is copied into a final local so the tap opens the item bound here, even after the
        // holder is reused.
        final long id = item.getId();
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), BaoLiaoDetailActivity.class);
            intent.putExtra("id", id);
            v.getContext().startActivity(intent);
        });
    }

    private static int dp(Context c, float dp) {
        // Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, and adding 0.5 truncates to
        // 17 px.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final FrameLayout coverFrame;
        final ImageView cover;
        final TextView rank, title, info;

        Holder(Context c) {
            super(new LinearLayout(c));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            coverFrame = new FrameLayout(c);
            cover = new ImageView(c);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverFrame.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rank = new TextView(c);
            rank.setTextColor(Color.WHITE);
            rank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int p = dp(c, 6);
            rank.setPadding(p, p / 3, p, p / 3);
            FrameLayout.LayoutParams rankLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
            rankLp.setMargins(p, p, p, p);
            coverFrame.addView(rank, rankLp);
            // 160 dp is only the initial cover height; every bind overwrites it.
            root.addView(coverFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(c, 160)));
            title = new TextView(c);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(Color.parseColor("#333333"));
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setPadding(0, p, 0, 0);
            root.addView(title);
            info = new TextView(c);
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            info.setTextColor(Color.parseColor("#999999"));
            info.setPadding(0, p / 2, 0, p / 2);
            root.addView(info);
        }
    }
}
