/*
 * Binds one followed-account record to a list row and starts a follow action when its button is
 * tapped. setData shows the nickname, marks the button selected from the record's followed flag,
 * and loads the avatar as a circle. onClick reads the record stored by the last setData, so a row
 * must be bound before its button can be tapped. The click hands the record's spider id, nickname
 * and the button itself to SpiderKit.attention.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.guanzhu.PageRecords;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Subscribe16StyleHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {
private ImageView  itemIcon;
private TextView hamapititle,followButton;
public Subscribe16StyleHolder(View itemView) {
        super(itemView);
        itemIcon = itemView.findViewById(R.id.itemIcon);
        hamapititle=itemView.findViewById(R.id.hamapititle);
        followButton=itemView.findViewById(R.id.fccck);
        // The holder itself is the click listener, so every tap goes to onClick, which acts on
        // whatever record was bound last.
        followButton.setOnClickListener(this);
        // Turning off font padding drops the extra space above and below the glyphs, so the text
        // sits tight in its box.
        hamapititle.setIncludeFontPadding(false);
        followButton.setIncludeFontPadding(false);

}

    /**
     * Set only by setData. onClick reads its spider id and nickname.
     */
    private PageRecords item;

    public void setData( PageRecords item) {
        this.item=item;
        hamapititle.setText(item.getUserNickName());
        // Only the selected state carries the follow status. The button's text is not set here.
        followButton.setSelected(item.isFollowed());
        // A new options object is built on every bind. Placeholder and error both use the same
        // default icon, so a missing or failed avatar looks the same as one that is still loading.
        RequestOptions mRequestOptions =
                new RequestOptions()
                        .placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon)
                        .priority(Priority.HIGH)
                        .transform(new GlideCircleTransform());
        FunKt.load(itemIcon,item.getUserImage(),mRequestOptions);
    }

@Override
public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The button view is passed to the call along with the id and nickname. Both callbacks
        // here have empty bodies, so nothing in this holder updates the row after the call.
        SpiderKit.INSTANCE.attention(itemView.getContext(), item.getSpiderId(), item.getUserNickName(), new IAttentionCall() {
@Override
public void onAttentionFail() {

        }

@Override
public void onAttentionResult(boolean success) {

        }},followButton);

        UserInfo.getUserInfo(view.getContext()).isLogin();
        NBSActionInstrumentation.onClickEventExit();
        }

        }
