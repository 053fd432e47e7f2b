/*
 * Shows a membership page for the logged-in user: avatar, nickname, VIP status text and a vertical
 * list of VIP goods fetched through MemberUtils. onCreate binds the views before loading data,
 * because the network callbacks write straight into those views. The selected good is shared
 * state: the adapter's selectPosition and the activity's vipGood field change together when
 * position 0 is first bound or an item is tapped. The buy button text depends on that good and on
 * memberInfo. Tapping buy builds an ArticleItem from the selected good and passes it to a
 * GoldCoinPayClickListener; on success the activity sets a result and reloads member info.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.pay.BuyStatusListener;
import com.fenralia.app.newsmodule.pay.GoldCoinPayClickListener;
import com.fenralia.app.newsmodule.pay.MemberInfo;
import com.fenralia.app.newsmodule.pay.MemberUtils;
import com.fenralia.app.newsmodule.pay.VipGoods;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberActivity extends BaseBackActivity {
    private TextView tvVipdes;
    private TextView tvBuydes;
    private RecyclerView listView;
    private ViewAdapter adapter;
    private ImageView imageUserIcon;
    private TextView tvNickName;
    private TextView tvBuy;
    /**
     * Null until the first getMemberInfo callback arrives; the item binding code checks it before
     * choosing between the renew and buy button texts.
     */
    private MemberInfo memberInfo;
    /**
     * The good the buy button acts on. It is null until the list binds position 0 or the user taps
     * an item, and a buy tap is ignored while it is null.
     */
    private VipGoods.VipGood vipGood;
    private MemberUtils memberUtils;
    /**
     * Passed as the result code of setResult, together with a boolean under REQUEST_KEY that tells
     * whether the purchase succeeded.
     */
    public static final int REQUEST_CODE = 12135;
    public static final String REQUEST_KEY = "buyVip";
    /**
     * Read from the launching intent; when true, the status bar and title bar are switched to
     * white.
     */
    private boolean fromUserCenter;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_member;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    /**
     * Logged-out users get an early return, which leaves the views unfilled and memberUtils null.
     * A logged-in user gets the MemberUtils instance for their user id.
     */
    private void initData() {
        UserInfo userInfo = UserInfo.getUserInfo(MemberActivity.this);
        if(userInfo.isLogin() == false)
            return;
        FunKt.loadRound(imageUserIcon, userInfo.getAvatar(), AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),null);
        tvNickName.setText(userInfo.getNickname());
        memberUtils  = MemberUtils.getInstance(userInfo.getUserid());
        // The member info and goods requests are both started here, so their callbacks can arrive
        // in either order.
        refreshMemberInfo();
        memberUtils.getVipGoods(new MemberUtils.VipGoodsCallback() {
            @Override
            public void onSuccess(VipGoods vipGoods) {
                adapter.setData(vipGoods.getMeta());
                adapter.notifyDataSetChanged();
            }

            // A failed goods request is ignored, and the list stays empty.
            @Override
            public void onFailed(Object o) {

            }
        });
    }

    /**
     * Reloads VIP status. A VIP sees the expiry date and renew texts, and anyone else sees the
     * not-VIP and buy texts. In both cases the chosen string resource is used as a format pattern,
     * with the selected good's name as its single argument.
     */
    private void refreshMemberInfo(){
        memberUtils.getMemberInfo(new MemberUtils.MemberInfoCallback() {
            @Override
            public void onSuccess(MemberInfo info) {
                memberInfo = info;
                if(info.getIs_vip()){
                    tvNickName.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen3));
                    tvNickName.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null, ContextCompat.getDrawable(MemberActivity.this, R.drawable.vip_logo_mark),null);
                    // Formats the expiry date into the message "your membership expires on %s".
                    tvVipdes.setText(String.format("您的会员将于%s到期",info.getVip_time_format()));
                    tvBuydes.setText(R.string.vip_contiune);
                    int buyTextRes = R.string.renewal_immediately;
                    tvBuy.setText(String.format( getResources().getString(buyTextRes),vipGood.getGoods_name()));
                }else{
                    tvVipdes.setText(getResources().getString(R.string.you_are_not_vip));
                    tvBuydes.setText(getResources().getString(R.string.vip_buy));
                    int buyTextRes = R.string.renewal_immediately_buy;
                    tvBuy.setText(String.format( getResources().getString(buyTextRes),vipGood.getGoods_name()));
                }
            }

            @Override
            public void onFailed(Object o) {

            }
        },true);
    }

    /**
     * Uses the "title" extra as the screen title when it is non-empty, otherwise the member string
     * resource.
     */
    private void initView() {
        String titel = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(titel)){
            setTitle(titel);
        }else{
            setTitle(R.string.member);
        }
        fromUserCenter = getIntent().getBooleanExtra("fromUserCenter", false);
        imageUserIcon = findViewById(R.id.image_user_icon);
        tvNickName = findViewById(R.id.tv_user_nickName);
        tvVipdes = findViewById(R.id.tv_vip_des);
        tvBuydes = findViewById(R.id.tv_buy_des);
        tvBuy = findViewById(R.id.tv_buy);
        listView = findViewById(R.id.recycler_view);
        adapter = new ViewAdapter(this);
        listView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(vipGood == null)
                    return;
                // Disabled while a payment is in progress. The success, failure and dismiss
                // callbacks enable it again, so repeated taps can't start a second payment.
                tvBuy.setClickable(false);
                ArticleItem item = new ArticleItem();
                // article type used for VIP purchases
                item.setType(100003);
                item.setGoodsID(vipGood.getGoods_id());
                item.setCps_id(vipGood.getSpu_id());
                // Charges the Android price, the same value the list row shows.
                item.setPrice(vipGood.getGoods_attr_info().getPrice().getAndroid());
                payClickListener = new GoldCoinPayClickListener(item, createBillSource(), new BuyStatusListener() {
                    @Override
                    public boolean onBuySuccess() {
                        tvBuy.setClickable(true);
                        Intent intent = new Intent();
                        intent.putExtra(REQUEST_KEY,true);
                        setResult(REQUEST_CODE,intent);
                        // Reloads member info so the status, expiry date and button text reflect
                        // the new membership.
                        refreshMemberInfo();
                        return false;
                    }

                    @Override
                    public void onBuyFail() {
                        tvBuy.setClickable(true);
                        Intent intent = new Intent();
                        intent.putExtra(REQUEST_KEY,false);
                        setResult(REQUEST_CODE, intent);
                    }
                },false);
                // A dialog closed without a result would otherwise leave the buy button disabled.
                payClickListener.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        tvBuy.setClickable(true);
                    }
                });
                payClickListener.onClick(v);
            }
        });
    }

    /**
     * Replaced with a new listener on every buy tap.
     */
    GoldCoinPayClickListener payClickListener;

    /**
     * Builds the bill source JSON {"category":"vip","operation":"购买vip会员"}. A JSONException is
     * only printed, and whatever was already put is still returned.
     */
    private String createBillSource(){
        JSONObject object = new JSONObject();
        try {
            object.put("category", "vip");
            object.put("operation","购买vip会员");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * When opened from the user center, this also paints the title bar white as a side effect and
     * returns the dark text colour "#333333"; otherwise it defers to the base class.
     */
    @Override
    protected String getContent_show_top_color() {
        if(fromUserCenter){
            mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
            return "#333333";
        }
        return super.getContent_show_top_color();
    }

    @Override
    public int getStatusBarColor() {
        if(fromUserCenter){
            return Color.WHITE;
        }
        return super.getStatusBarColor();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * selectPosition starts at 0, so the first good is highlighted and selected by default until
     * the user taps another one.
     */
    class ViewAdapter extends  BaseRecyclerAdapter<VipGoods.VipGood>{
        private int selectPosition = 0;
        public ViewAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(MemberActivity.this).inflate(R.layout.vipgoods_item, null, false);
            return new VipGoodViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if(holder instanceof VipGoodViewHolder){
                VipGoodViewHolder viewHolder = (VipGoodViewHolder) holder;
                viewHolder.onBindViewHolder(getItem(position),position);
            }
        }
    }

    class VipGoodViewHolder extends RecyclerView.ViewHolder{

        private TextView tvTitle;
        private TextView tvPrice;
        private TextView tvTime;
        private  TextView tvTuijian;

        public VipGoodViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Highlights the row whose position equals the adapter's selectPosition and gives every
         * other row the unselected background.
         */
        void onBindViewHolder(VipGoods.VipGood vipGood,int position){
            if(position == adapter.selectPosition) {
                itemView.findViewById(R.id.item_root).setBackgroundResource(R.drawable.vipgood_item_select);
            }else{
                itemView.findViewById(R.id.item_root).setBackgroundResource(R.drawable.vipgood_item_unselect);
            }
            // Only while the selection is still the default first item does binding position 0
            // also set vipGood and the button text. For example, with three goods and no tap,
            // binding row 0 makes the first good the purchase target. After a tap on row 2,
            // rebinding row 0 no longer overwrites it.
            if(adapter.selectPosition == 0 && position == 0){
                MemberActivity.this.vipGood = vipGood;
                int buyTextRes = R.string.renewal_immediately_buy;
                if(memberInfo != null && memberInfo.getIs_vip()){
                    buyTextRes = R.string.renewal_immediately;
                }
                tvBuy.setText(String.format( getResources().getString(buyTextRes),vipGood.getGoods_name()));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinding every row through notifyDataSetChanged moves the highlight from
                    // the old row to the tapped one. The button text is chosen again from
                    // memberInfo, which may still be null if status hasn't loaded.
                    MemberActivity.this.vipGood = vipGood;
                    adapter.selectPosition = position;
                    adapter.notifyDataSetChanged();
                    int buyTextRes = R.string.renewal_immediately_buy;
                    if(memberInfo != null && memberInfo.getIs_vip()){
                        buyTextRes = R.string.renewal_immediately;
                    }
                    tvBuy.setText(String.format( getResources().getString(buyTextRes),vipGood.getGoods_name()));
                }
            });
            // The row's child views are looked up again on every bind rather than once in the
            // constructor.
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTuijian = itemView.findViewById(R.id.tv_tuijian);
            tvTitle.setText(vipGood.getGoods_name());
            // Prefixes the Android price with the yuan sign, so a price of "12" is shown as "￥12".
            tvPrice.setText(String.format("￥%s", vipGood.getGoods_attr_info().getPrice().getAndroid()));
            tvTime.setText(vipGood.getGoods_desc());
        }
    }
}
