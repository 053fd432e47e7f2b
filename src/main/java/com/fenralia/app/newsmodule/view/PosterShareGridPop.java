package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.share.SocialShareControl;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share grid that can also share a poster: in poster mode the poster (an invite card, a
 * self-media card or a comment card) shows above the grid and is what is saved or shared.
 */
public class PosterShareGridPop extends SharePopGridWindowV2 {
    private boolean posterShareMode;
    private View poster;

    public PosterShareGridPop(Context context) {
        super(context);
    }

    public void setPosterShareMode(boolean posterShareMode) {
        this.posterShareMode = posterShareMode;
        if (poster != null) poster.setVisibility(posterShareMode ? View.VISIBLE : View.GONE);
    }

    public boolean isPosterShareMode() {
        return posterShareMode;
    }

    public void updateInviteData(View card) {
        showPoster(card);
    }

    public void updateSpiderData(PosterShareBean config, ArticleItem item, View card) {
        showPoster(card);
    }

    /** A comment card: the article title, the comment, and who wrote it when. */
    public void updateData(PosterShareBean config, ShareCommentItem item) {
        Context c = getContext();
        LinearLayout card = new LinearLayout(c);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        for (String s : new String[]{item.title, item.comment, item.userName + "  " + item.publishDate}) {
            TextView t = new TextView(c);
            t.setText(s);
            t.setTextColor(Color.DKGRAY);
            t.setPadding(0, pad / 4, 0, pad / 4);
            card.addView(t);
        }
        showPoster(card);
    }

    /** An article card: its title, summary, and source and date. */
    public void updateData(PosterShareBean config, ArticleItem item) {
        Context c = getContext();
        LinearLayout card = new LinearLayout(c);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        String source = item.getReferName() == null ? "" : item.getReferName();
        String date = item.getPublishDate_format() == null ? "" : item.getPublishDate_format();
        for (String s : new String[]{item.getTitle(), item.getSummary(), (source + "  " + date).trim()}) {
            if (s == null || s.isEmpty()) continue;
            TextView t = new TextView(c);
            t.setText(s);
            t.setTextColor(Color.DKGRAY);
            t.setPadding(0, pad / 4, 0, pad / 4);
            card.addView(t);
        }
        showPoster(card);
    }

    private void showPoster(View card) {
        if (poster != null && poster.getParent() != null) ((ViewGroup) poster.getParent()).removeView(poster);
        poster = card;
        if (card.getParent() != null) ((ViewGroup) card.getParent()).removeView(card);
        if (contentView instanceof ViewGroup) ((ViewGroup) contentView).addView(card, 0);
        card.setVisibility(posterShareMode ? View.VISIBLE : View.GONE);
    }

    private Bitmap posterBitmap() {
        if (poster == null || poster.getWidth() == 0) return null;
        Bitmap b = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(b));
        return b;
    }

    /** Saves the poster to the phone's pictures. */
    public void saveImage() {
        Bitmap b = posterBitmap();
        String uri = b == null ? null : MediaStore.Images.Media.insertImage(getContext().getContentResolver(), b, "poster", null);
        ToastUtil.show(getContext(), uri != null ? "图片已保存到相册" : "图片保存失败");
    }

    public void shareImage(SHARE_MEDIA media) {
        shareImage(media, null);
    }

    /** Shares the poster image to media. */
    public void shareImage(SHARE_MEDIA media, Object extra) {
        Bitmap b = posterBitmap();
        if (b == null || media == null) return;
        Activity activity = ViewUtils.searchTintContextHostActivity(getContext());
        SocialShareControl.share(activity, media, b);
        dismiss();
    }
}
