/*
 * Binds one public-account row, with avatar, name, fan count, description and a follow button, and
 * opens the author detail screen when the row is tapped. A tap on the follow button goes through
 * SpiderKit.attention. Its result updates the button, the model's follow flag and fan count, and
 * posts an AttentionEvent. The holder is also an Observer of SpiderKit's follow status for the
 * row's user id, so follow changes made elsewhere update the button as well.
 */
package com.lanmelor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.FollowTextView;
import com.fenralia.app.user.model.UserInfo;
import com.lanmelor.controler.AttentionEvent;
import com.lanmelor.details.MediaAuthorDetailActivity;
import com.lanmelor.model.attentionlist.PublicNumber;

import org.greenrobot.eventbus.EventBus;

public class SubscribeMoreViewHolder extends BaseSubscribeViewHolder<PublicNumber> implements Observer<SpiderStatus> {
    ImageView iconImage;
    TextView titleTv;
    TextView infoTv,summaryTv;
    PublicNumber mPublicNumber;
    FollowTextView addAttentionImage;
    private boolean isOld;
    FragmentActivity activity;

    public SubscribeMoreViewHolder(View itemView, final boolean isOld) {
        super(itemView);
        this.isOld = isOld;
    }

    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        // Only status updates whose id equals this row's user id change the button, because
        // observers for other rows may receive the same updates.
        if (mPublicNumber.getUserId().equals(spiderStatus.getId())) {
            updateAttentionView(spiderStatus.getStatus());
        }
    }

    @Override
    protected void onBindViewHolder(PublicNumber publicNumberObject) {
        // The host activity is found once and reused as the lifecycle owner for the observer
        // below.
        if (activity == null){
            activity = ViewUtils.searchTintContextHostActivity(itemView.getContext());
        }

        mPublicNumber = publicNumberObject;
        iconImage = itemView.findViewById(R.id.image_my_subscribe_content_icon);
        titleTv = itemView.findViewById(R.id.tv_my_subscribe_content_title);
        infoTv = itemView.findViewById(R.id.tv_fans);
        summaryTv = itemView.findViewById(R.id.tv_summary);

        // An empty avatar path, or one equal to "0", shows the default user drawable instead.
        if(publicNumberObject!=null && !TextUtils.isEmpty(publicNumberObject.getUserImage()) && !publicNumberObject.getUserImage().equals("0")){
            FunKt.load(iconImage, publicNumberObject.getUserImage());
        }else {
            iconImage.setImageResource(R.drawable.new_user_logo_login);
        }
        titleTv.setText(mPublicNumber.getUserName());
        titleTv.getLayoutParams();

        infoTv.setText("粉丝" + mPublicNumber.getFansNumber_format());
        summaryTv.setText(mPublicNumber.getDescription());

        addAttentionImage = itemView.findViewById(R.id.image_is_attention);
        addAttentionImage.setStyle(2);

        // 不能关注自己
        if(!TextUtils.isEmpty(mPublicNumber.getSpiderId()) && mPublicNumber.getSpiderId().equals(UserInfo.getUserInfo(itemView.getContext()).getSpider_userid())){
            addAttentionImage.setVisibility(View.GONE);
        }else {
            addAttentionImage.setVisibility(View.VISIBLE);
        }


        // The button's selected state shows whether the account is followed.
        updateAttentionView(publicNumberObject.isFollowed());


        addAttentionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a result or a failure arrives, which blocks
                // repeated taps during the request.
                addAttentionImage.setClickable(false);
                SpiderKit.INSTANCE.attention(itemView.getContext(), mPublicNumber.getSpiderId(), mPublicNumber.getUserName(), new IAttentionCall() {
                    @Override
                    public void onAttentionResult(boolean b) {
                        addAttentionImage.setClickable(true);
                        updateAttentionView(b);
                        mPublicNumber.setAttention(b);
                        try {
                            // The fan count is changed locally and not re-read. For example, 10
                            // becomes 11 after following and 9 after unfollowing.
                            int fansNumber = mPublicNumber.getFansNumber();
                            if(b){
                                fansNumber = fansNumber+1;
                            }else {
                                fansNumber = fansNumber-1;
                            }
                            mPublicNumber.setFansNumber(fansNumber);
                            infoTv.setText(mPublicNumber.getFansNumber()+infoTv.getResources().getString(R.string.guanzhu));
                            // The event carries the spider id, so other subscribers can update
                            // their own state for this account.
                            EventBus.getDefault().post(new AttentionEvent(mPublicNumber.getSpiderId()));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAttentionFail() {
                        addAttentionImage.setClickable(true);
                    }
                });
                UserInfo.getUserInfo(itemView.getContext()).isLogin();
            }
        });


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), MediaAuthorDetailActivity.class);
                // The detail screen receives the avatar path and the user id under these extra
                // keys.
                intent.putExtra("AVATAR_PATH",mPublicNumber.getUserImage());
                intent.putExtra("author_id",mPublicNumber.getUserId());
                itemView.getContext().startActivity(intent);
            }
        });
        // Subscribes this holder to status changes for the row's user id, using the host activity
        // as the lifecycle owner; this runs on every bind.
        SpiderKit.INSTANCE.observer(activity, this, mPublicNumber.getUserId());


    }

    private void updateAttentionView(boolean attention) {
        // Selected means followed, and unselected means not followed.
        addAttentionImage.setSelected(attention);
    }
}
