/*
 * Holds the views of a big-image micro live card. The constructor looks up the views once and
 * colours the jointTalk badge from the server config. setData fills the title, the comment count
 * and the logo for one article, and stores the article on the share view's tag. onClick reads that
 * tag back to open the share popup, so setData must run before a click can do anything.
 */
package com.fenralia.app.newsmodule.adaptor.microlive;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class MicroLiveBigImageStyleHolder extends ViewHolderBase implements View.OnClickListener {
    TextView title, jointTalk,viewCount;
    ImageView logo;
    View share;

    public MicroLiveBigImageStyleHolder(View view) {
        super(view);
        title = (TextView) findViewById(R.id.title);
        logo = (ImageView) findViewById(R.id.logo);
        jointTalk = (TextView) findViewById(R.id.jointTalk);
        viewCount = (TextView)findViewById(R.id.viewCount);
        share = findViewById(R.id.share);
        int mRoundRadius=view.getContext().getResources().getDimensionPixelSize(R.dimen.defaultloading_roundradius);
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getMainColor();
        jointTalk.setBackground(generateRoundShapeDrawable(mRoundRadius, mainColor));
        // A main colour of -1 falls back to the content_show_top_color string. A missing or
        // unparsable value leaves the text grey, because any exception from parsing is swallowed.
        if(mainColor!=-1){
            jointTalk.setTextColor(Color.WHITE);
        }else{
            int color = Color.GRAY;
            try {
                color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getContent_show_top_color());
            } catch (Exception e) {
            }
            jointTalk.setTextColor(color);
        }
        title.setTextColor(DefaultBgUtil.getTintColor(view.getContext()));
    }

    @Override
    public void onClick(View v) {
        // With no tag, setData has not been called for this view, so the click is ignored.
        ArticleItem tag = (ArticleItem) v.getTag(R.id.tagSaveId);
        if(tag==null){
            return;
        }
        // This cast assumes the item view's context is an Activity. Its decor view is passed to
        // the share popup.
        Activity activity = (Activity) (itemView.getContext());
        ShareGridPopUtils.show(itemView.getContext(),tag, new CatalogItem(), false,
                false, activity.getWindow().getDecorView());
    }

    public void setData(ArticleItem articleItem) {
        share.setTag(R.id.tagSaveId,articleItem);
        PayTipsUtilsKt.payTips(title, itemView.getResources().getText(R.string.pay_a_pei),articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // Adding the count to an empty string turns it into text. Passing an int to setText would
        // instead be read as a string resource id.
        viewCount.setText(""+articleItem.getCommentCount());
        FunKt.load(logo,articleItem.getLogo());
    }
}
