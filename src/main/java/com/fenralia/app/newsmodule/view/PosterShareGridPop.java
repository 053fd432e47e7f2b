package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.PosterShareBean;
import com.fenralia.app.share.SocialShareControl;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

/**
 * The share grid that can also share a poster: in poster mode the poster (an invite card, or a
 * self-media, comment or article poster laid out on the configuration's template) shows above the
 * grid and is what is saved or shared.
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

    /** A self-media poster: the account's card in the template's card area (type 8). */
    public void updateSpiderData(PosterShareBean config, ArticleItem item, View card) {
        showTemplate(config, 8, card);
    }

    /** A comment poster: the article title (type 4), the comment with who wrote it (type 5) and its date (type 2). */
    public void updateData(PosterShareBean config, ShareCommentItem item) {
        showTemplate(config, 4, item.title, 5, item, 2, item.publishDate);
    }

    /** An article poster: its picture (type 3), its title (type 4), and source and date (type 2). */
    public void updateData(PosterShareBean config, ArticleItem item) {
        String source = item.getReferName() == null ? "" : item.getReferName();
        String date = item.getPublishDate_format() == null ? "" : item.getPublishDate_format();
        showTemplate(config, 3, item.getLogo(), 4, item.getTitle(), 2, (source + "  " + date).trim());
    }

    /** Lays the poster out on the configuration's template (PosterShareView): each area shows the value given for its type. */
    private void showTemplate(PosterShareBean config, Object... typesAndValues) {
        PosterShareView view = new PosterShareView(getContext());
        view.setPointView(new ArrayList<>());
        for (PosterShareBean.Area a : config.area)
            for (int i = 0; i < typesAndValues.length; i += 2)
                if (a.type == (int) typesAndValues[i] && typesAndValues[i + 1] != null)
                    view.getPointView().add(new PointView(new Point(a.x1, a.y1), new Point(a.x2, a.y2), a.type, typesAndValues[i + 1]));
        showPoster(view);
        view.loadPosterImage(config.img);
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
