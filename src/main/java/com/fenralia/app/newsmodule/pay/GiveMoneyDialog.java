/*
 * Shows a dialog with a three-column grid of tip amounts, loads those amounts when the dialog is
 * shown, and pays for the chosen one through GoldCoinPayClickListener. show fetches the goods for
 * the article's cps id and fills GiveMoneyItemAdapter. The pay button reads the adapter's
 * selection and builds a new ArticleItem describing that good. The outcome is reported to the
 * GivenMoneyStatus set through setGivenMoneyStatus, if there is one.
 */
package com.fenralia.app.newsmodule.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.utils.RxUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tipping an article: the amounts are the reward goods of its cps id (api/payment/vip-goods), the
 * chosen one is bought through the gold coin payment, and the status tells whether it was paid.
 */
public class GiveMoneyDialog {
    private final Activity activity;
    private final ArticleItem articleItem;
    private final Dialog dialog;
    private final GiveMoneyItemAdapter adapter;
    /**
     * Optional; when it is null, both outcomes go unreported.
     */
    private GivenMoneyStatus status;

    public interface GivenMoneyStatus {
        void givenMoneyStatus(boolean status);
    }

    public GiveMoneyDialog(Activity activity, ArticleItem articleItem) {
        this.activity = activity;
        this.articleItem = articleItem;
        View view = LayoutInflater.from(activity).inflate(R.layout.give_money_dialog, null);
        adapter = new GiveMoneyItemAdapter(activity);
        RecyclerView amounts = view.findViewById(R.id.moneyList);
        amounts.setLayoutManager(new GridLayoutManager(activity, 3));
        amounts.setAdapter(adapter);
        view.findViewById(R.id.giveMoneyPay).setOnClickListener(this::pay);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        // The window is widened to full width, with a height that wraps the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setGivenMoneyStatus(GivenMoneyStatus status) {
        this.status = status;
    }

    public void show() {
        dialog.show();
        // Goods are requested only while the adapter is empty, so reopening after a successful
        // load does not fetch again. A failed answer leaves the adapter empty, so the next show
        // tries again.
        if (adapter.getItemCount() > 0) return;
        DataInvokeUtil.getLanmeLorApi().getVipGoods(articleItem.getCps_id()).compose(RxUtils.schedulersTransformer()).subscribe(json -> {
            JSONObject data = json.optJSONObject("data");
            // Only an answer with state true and a data object replaces the amounts; errors are
            // only printed.
            if (json.optBoolean("state") && data != null) {
                adapter.setData(JSON.parseObject(data.toString(), VipGoods.class).getMeta());
                adapter.notifyDataSetChanged();
            }
        }, Throwable::printStackTrace);
    }

    private void pay(View v) {
        // A negative selection index means no amount was chosen; a toast asks for one and the
        // method stops.
        VipGoods.VipGood good = adapter.getSelectIndex() < 0 ? null : adapter.getItem(adapter.getSelectIndex());
        if (good == null) {
            ToastUtil.show(activity, "请选择打赏金额");
            return;
        }
        // The item to buy carries the chosen good's goods id, its spu id as the cps id, and its
        // Android price. This assumes the good has attribute info and a price.
        ArticleItem item = new ArticleItem();
        item.setGoodsID(good.getGoods_id());
        item.setCps_id(good.getSpu_id());
        item.setPrice(good.getGoods_attr_info().getPrice().getAndroid());
        new GoldCoinPayClickListener(item, billSource(), new BuyStatusListener() {
            @Override
            public boolean onBuySuccess() {
                dialog.dismiss();
                if (status != null) status.givenMoneyStatus(true);
                // Returning true reports the success as handled.
                return true;
            }

            @Override
            public void onBuyFail() {
                if (status != null) status.givenMoneyStatus(false);
            }
        }, false).onClick(v);
    }

    /**
     * Describes the tip for the bill as JSON shaped
     * {"category":"reward","meta":{"id":…,"title":…},"operation":…}. If a put fails, the partly
     * built object is still returned.
     */
    private String billSource() {
        JSONObject object = new JSONObject();
        try {
            JSONObject meta = new JSONObject();
            meta.put("id", articleItem.getId());
            meta.put("title", articleItem.getTitle());
            object.put("category", "reward");
            object.put("meta", meta);
            object.put("operation", "打赏");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
