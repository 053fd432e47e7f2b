/*
 * Builds a shareable card for one comment and shares it as an image. The constructor fills the
 * card views and opens a share-grid popup, with this task as the click listener. Tapping a plain
 * platform stores its SHARE_MEDIA and runs the task. onPreExecute rejects links that are not http
 * or https. doInBackground renders a QR code of the link. onPostExecute puts the QR code on the
 * card, captures the card as a bitmap and shares it. Poster and save-image entries are handled
 * inside the popup instead. A ShareListener calls dispose on complete, cancel or error, which
 * releases every field, so an instance cannot be reused after one share.
 */
package com.fenralia.app.newsmodule.adaptor.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.fenralia.app.assembly.util.BitmapUtil;
import com.fenralia.app.assembly.util.DateParse;
import com.fenralia.app.assembly.util.QRCodeUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.comment.ShareViewHolder;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.PosterShareGridPop;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommentShareTask extends AsyncTask<Void, Void, Void> implements AdapterView.OnItemClickListener {
    Context mContext;
    ShareViewHolder shareViewHolder;
    ShareCommentItem shareCommentItem;
    PosterShareGridPop sharePopGridWindow;
    Bitmap qrCode;
    int width = 0;
    int height = 0;
    SBShareUtils shareGridDataUtil;
    /**
     * Stays null until onItemClick maps the tapped label. onPostExecute passes it to the share
     * call.
     */
    SHARE_MEDIA shareMedia = null;

    public CommentShareTask(Context context, ShareViewHolder shareViewHolder, ShareCommentItem shareCommentItem) {
        this(context, shareViewHolder, shareCommentItem, false);
    }

    /**
     * isPrinter adds the poster entry to the grid and sets clickDismiss false on the popup.
     */
    public CommentShareTask(Context context, ShareViewHolder shareViewHolder, ShareCommentItem shareCommentItem, boolean isPrinter) {
        this.mContext = context;
        sharePopGridWindow = new PosterShareGridPop(mContext);
        shareGridDataUtil = new SBShareUtils();
        this.shareViewHolder = shareViewHolder;
        this.shareCommentItem = shareCommentItem;

        // The avatar shows new_user_logo_login as its default before the user's icon loads.
        shareViewHolder.comment_print_usericon.defaultBackGroundColor = 0;
        shareViewHolder.comment_print_usericon.defaultRes = R.drawable.new_user_logo_login;
        shareViewHolder.comment_print_usericon.checkFilesuffix = false;
        shareViewHolder.comment_print_usericon.setDefaultRes();
        shareViewHolder.comment_print_usericon.load(shareCommentItem.userIcon);

        shareViewHolder.comment_print_username.setText(shareCommentItem.userName);

        // The four leading spaces hold room for an icon. The span covers only index 0, so the
        // first space is drawn as a 70x37 px title badge.
        SpannableString spannableString = new SpannableString("    " + shareCommentItem.title);
        Drawable d = mContext.getResources().getDrawable(R.drawable.share_comment_orgintitle_img);
        d.setBounds(0, 0, 70, 37);
        ImageSpan span = new ImageSpan(d);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        shareViewHolder.tx_article_titles.setText(spannableString);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // An unparsable date gives null, and the date text is then left empty.
        Date date = DateParse.parseDate(shareCommentItem.publishDate, null);
        shareViewHolder.comment_print_publishdate.setText(date != null ? sdf.format(date) : "");

        // The five leading spaces and the trailing newline plus two spaces hold places for the
        // quote icons. For the comment "ok", the text is 10 characters long. The prefix covers
        // index 0 and the suffix covers index 8, which is the first space after the newline.
        SpannableString commentSpan = new SpannableString("     " + shareCommentItem.comment + "\n  ");
        Drawable dprex = mContext.getResources().getDrawable(R.drawable.share_comment_prefix);
        dprex.setBounds(0, 0, 37, 27);
        ImageSpan prefiSpan = new ImageSpan(dprex);

        Drawable dsuffix = mContext.getResources().getDrawable(R.drawable.share_comment_suffix);
        dsuffix.setBounds(0, 0, 37, 27);
        ImageSpan suffixSpan = new ImageSpan(dsuffix);

        commentSpan.setSpan(prefiSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        commentSpan.setSpan(suffixSpan, commentSpan.length() - 2, commentSpan.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        shareViewHolder.tx_comment_content.setText(commentSpan);

        shareGridDataUtil.initBaseShareGridData(mContext);
        // The copy-link entry is removed from the grid for this share.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.CopyLink);
        if (isPrinter) {
            shareGridDataUtil.addPosterShareItem();
            sharePopGridWindow.clickDismiss = false;
        }

        sharePopGridWindow.setShareGirdListener(this);
        // The popup adapter is given the same list that onItemClick indexes by position. Both must
        // stay in step when items are added or removed.
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        Window window = ViewUtils.searchTintContextHostActivity(mContext).getWindow();
        View v = window.getDecorView();

        // The popup appears as soon as the task is constructed, before any click or execute.
        sharePopGridWindow.show(ViewUtils.searchTintContextHostActivity(mContext));

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        width = shareViewHolder.share_view_container.getMeasuredWidth();
        height = shareViewHolder.share_view_container.getMeasuredHeight();

        if (TextUtils.isEmpty(shareCommentItem.url) || (!shareCommentItem.url.toLowerCase(Locale.getDefault()).startsWith("http://") && !shareCommentItem.url.toLowerCase(Locale.getDefault()).startsWith("https://"))) {
            ToastUtil.show(mContext, R.string.social_share_univalidata_linkurl);
            this.cancel(true);
        }
    }


    @Override
    protected Void doInBackground(Void... voids) {
        // Runs off the main thread and makes a 102x102 px QR code of the comment link.
        qrCode = QRCodeUtil.createQRImage(shareCommentItem.url, 102, 102, null);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The QR code has to be on the card before the card is converted to a bitmap, or the
        // captured image lacks it.
        shareViewHolder.img_qr_code.setImageDrawable(new BitmapDrawable(mContext.getResources(), qrCode));
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(shareViewHolder.share_view_container);
        // The listener is registered before share so that any outcome reaches dispose.
        SocialShareControl.addSocialShareListener(new ShareListener());


        SocialShareControl.share(ViewUtils.searchTintContextHostActivity(mContext), shareMedia, bitmap);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View views, int position, long id) {
        // This enter call is paired with the exit call at the end of the method and wraps all
        // click handling.
        NBSActionInstrumentation.onItemClickEnter(views, position, this);
        String label = shareGridDataUtil.BaseShareGridData.get(position).label;
        // In poster mode, or for the poster or save entries, the popup does the work itself and
        // the task is not executed.
        if (sharePopGridWindow.isPosterShareMode() || SBShareUtils.SharePoster.equals(label) || SBShareUtils.Save2Phone.equals(label)) {

            // Switching to poster mode swaps the poster entry for a save-image entry. It loads the
            // configured poster with this comment and pushes the changed list back to the adapter.
            if (SBShareUtils.SharePoster.equals(label)) {
                sharePopGridWindow.setPosterShareMode(true);
                shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster);
                shareGridDataUtil.addSavePosterImage();
                sharePopGridWindow.updateData(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getShare_poster(), shareCommentItem);
                sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            } else if (SBShareUtils.Save2Phone.equals(label)) {
                sharePopGridWindow.saveImage();
            } else {
                // Sharing in poster mode is done by the popup. The listener is still registered so
                // that dispose runs when the share ends.
                SocialShareControl.addSocialShareListener(new ShareListener());
                shareMedia = ShareGridClickUtil.shareMediaMap.get(label);
                sharePopGridWindow.shareImage(shareMedia, null);
            }


        } else {
            // A label with no mapped media gives null and is ignored. Each AsyncTask instance may
            // execute only once, and another execute call throws IllegalStateException.
            shareMedia = ShareGridClickUtil.shareMediaMap.get(label);
            if (shareMedia != null) {
                this.execute();
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }


    /**
     * Each callback removes this listener first and then disposes the task, so a finished share
     * frees everything.
     */
    class ShareListener implements SocialShareControl.SocialShareListener {

        @Override
        public void shareComplete() {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }

        @Override
        public void shareCancel(String plantform) {
            SocialShareControl.removeSocialShareListener(this);
            dispose();

        }

        @Override
        public void shareError(String plantform, Throwable err) {
            SocialShareControl.removeSocialShareListener(this);
            dispose();
        }
    }

    /**
     * Dismisses the popup and recycles the QR bitmap. It clears the grid list shared with the
     * popup adapter and nulls every reference, leaving the task unusable.
     */
    void dispose() {
        if (sharePopGridWindow != null) {
            sharePopGridWindow.dismiss();
        }
        mContext = null;

        if (qrCode != null) {
            qrCode.recycle();
            qrCode = null;
        }
        shareViewHolder = null;
        shareCommentItem = null;
        sharePopGridWindow = null;
        if (shareGridDataUtil != null) {
            shareGridDataUtil.BaseShareGridData.clear();
        }
        shareGridDataUtil = null;
        shareMedia = null;
    }
}
