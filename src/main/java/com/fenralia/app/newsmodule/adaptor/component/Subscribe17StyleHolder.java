/*
 * Binds one followed-account record to a row in a horizontal strip that shows avatar, nickname,
 * description, fan count and a follow label. setData stores the record and position, sets the
 * first row's start padding and fills the texts from the record. It loads the avatar rounded and
 * clears the icon background once the image arrives. A tap on the follow label passes the stored
 * record's spider id and nickname, plus the label view, to SpiderKit.attention. The callback then
 * rewrites the label text from the success flag.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Subscribe17StyleHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
    TextView  label,attentionNumb,nickName,
    subscribe;
    ImageView itemIcon;
    PageRecords item;
    public Subscribe17StyleHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.label);
        attentionNumb = itemView.findViewById(R.id.attentionNumb);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        nickName = itemView.findViewById(R.id.nickName);
        // Fake bold thickens the glyph strokes through the paint, so the nickname looks bold
        // without a bold typeface.
        nickName.getPaint().setFakeBoldText(true);
        subscribe= itemView.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(this);
        label.setIncludeFontPadding(false);
        attentionNumb.setIncludeFontPadding(false);
        nickName.setIncludeFontPadding(false);
        subscribe.setIncludeFontPadding(false);
    }


    /**
     * The position is used only for the start padding and is kept in cur.
     */
    public void setData(int position, PageRecords item) {
        this.item=item;
        cur=position;
        // For example, position 0 gets dimen14 of start padding and position 3 gets 0. The else
        // branch is needed because holders are recycled, and a holder first bound at position 0
        // would otherwise keep the padding.
        if(position==0){
            itemView.setPaddingRelative(itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen14),itemView.getPaddingTop(),itemView.getPaddingRight(),itemView.getPaddingBottom());
        }else{
            itemView.setPaddingRelative(0,itemView.getPaddingTop(),itemView.getPaddingRight(),itemView.getPaddingBottom());
        }
        nickName.setText(item.getUserNickName());
        label.setText(item.getDescription());

        // The fan count is joined with a fixed suffix, so 12 fans shows as "12人关注".
        attentionNumb.setText(item.getFansNumber()+"人关注");
        subscribe.setSelected(item.isFollowed());
        // The text and the selected state both come from isFollowed, so a recycled holder always
        // gets both reset.
        if(item.isFollowed()){
            subscribe.setText("已关注");
        }else{
            subscribe.setText("关注");
        }

        FunKt.loadRound(itemIcon, item.getUserImage(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                // Returning false lets Glide go on with its own failure handling for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // On success the background color is cleared so it does not show around the loaded
                // image. Returning false still lets Glide set the drawable on the view.
                itemIcon.setBackgroundColor(Color.TRANSPARENT);
                return false;
            }
        });
    }

    /**
     * Holds the position from the last setData call. It is written only there.
     */
    int cur=0;

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        SpiderKit.INSTANCE.attention(itemView.getContext(), item.getSpiderId(), item.getUserNickName(), new IAttentionCall() {
            @Override
            public void onAttentionFail() {

            }

            @Override
            public void onAttentionResult(boolean success) {
                // Only the label text follows the result. The selected state of subscribe is not
                // changed in this callback.
                if(success){
                    subscribe.setText("已关注");
                }else{
                    subscribe.setText("关注");
                }
            }},subscribe);

        UserInfo.getUserInfo(view.getContext()).isLogin();
        NBSActionInstrumentation.onClickEventExit();
    }

}
