/*
 * Shows up to two red envelopes from a RedEnvelopeListData in a dialog and lets the user claim one
 * or all of them through receiveRedEnvelope. The caller must pass data with setRedEnvelopeListData
 * before the dialog is first shown, because onCreate inflates the layout, wires the buttons in
 * initView and then renders the list in initData. Each claim posts the current user's id with a
 * type flag and reports failure by toast. A successful single claim swaps that envelope's button
 * for the received label, while claim-all marks every entry as claimed, redraws and closes the
 * dialog.
 */
package com.fenralia.app.appfactory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.redenvelope.MyRedEnvelopeActivity;
import com.fenralia.app.appfactory.model.RedEnvelopeData;
import com.fenralia.app.appfactory.model.RedEnvelopeListData;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 红包弹窗
 */

public class RedEnvelopeDialog extends Dialog {


    /**
     * 关闭
     */
    private ImageView closeImage;
    /**
     * 去查看全部红包
     */
    private TextView allRedEnvelope;
    /**
     * 红包数据
     */
    private RedEnvelopeListData redEnvelopeListData;

    /**
     * Uses the red envelope dialog style as the theme.
     */
    public RedEnvelopeDialog(Context context) {
        this(context, R.style.red_envelope_theme_dialog);
    }

    public RedEnvelopeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Passes no theme, so the platform default is used, and takes the cancel behaviour from the
     * caller.
     */
    protected RedEnvelopeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_red_envelope);
        // Views must be bound before initData, which writes into redEnvelopArea1 and
        // redEnvelopArea2.
        initView();
        initData();
    }

    private void initView() {
        closeImage = (ImageView) findViewById(R.id.image_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click handler in this class is wrapped in these instrumentation enter and
                // exit calls, with the real action between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The more link opens MyRedEnvelopeActivity with the status_wait extra set to true, then
        // closes the dialog.
        tvMoreRedEnvelope = (TextView) findViewById(R.id.tv_more_red_envelope);
        tvMoreRedEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(getContext(), MyRedEnvelopeActivity.class);
                intent.putExtra("status_wait", true);
                getContext().startActivity(intent);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Both areas are sub-layouts with the same child ids, so initRedEnvelopeItemData can fill
        // either one.
        redEnvelopArea1 = findViewById(R.id.red_envelop_area_1);
        redEnvelopArea2 = findViewById(R.id.red_envelop_area_2);
        View viewById = findViewById(R.id.tv_get_all_red_envelope);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Map<String, String> params = new HashMap<>();
                UserInfo userInfo = UserInfo.getUserInfo(getContext());
                params.put("user_id", userInfo.getUserid());
                // Type 2 claims all envelopes and sends no red_code, unlike the single claim,
                // which uses type 1.
                params.put("type", "2");
                DataInvokeUtil.getLanmeLorApi().receiveRedEnvelope(params).compose(RxUtils.<JSONObject>schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // A true state means success: every entry in the held list is set to
                            // status 1, so initData redraws both areas as received before the
                            // dialog is dismissed.
                            if (jsonObject.optBoolean("state")){
                                for (RedEnvelopeData data : redEnvelopeListData.getMeta()) {
                                    data.setStatus(1);
                                }
                                initData();
                                dismiss();
                            }else {
                                // Shows the server's error description; if the error object is
                                // absent, the exception lands in the catch and the generic failure
                                // toast is shown instead.
                                Utility.showToast(getContext(),jsonObject.optJSONObject("error").optString("description"));
                            }
                        }catch (Exception e){
                            Utility.showToast(getContext(),"领取红包失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or stream errors get the same generic failure toast.
                        Utility.showToast(getContext(),"领取红包失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置红包数据
     *
     * @param redEnvelopeListData 红包数据
     */
    public void setRedEnvelopeListData(RedEnvelopeListData redEnvelopeListData) {
        // Must be called before the first show; a later call does not redraw views that onCreate
        // has already rendered.
        this.redEnvelopeListData = redEnvelopeListData;
    }

    /**
     * 红包数据第一个
     */
    private View redEnvelopArea1;
    /**
     * 红包数据第二个
     */
    private View redEnvelopArea2;

    private void initData() {
        // Throws a RuntimeException when no data or an empty list was set, so showing the dialog
        // without data fails inside onCreate.
        if (redEnvelopeListData == null || redEnvelopeListData.getMeta() == null || redEnvelopeListData.getMeta().size() == 0) {
            throw new RuntimeException("redEnvelopeListData is null please set the data before show ");
        }
        List<RedEnvelopeData> meta = redEnvelopeListData.getMeta();
        if (meta == null || meta.size() == 0) {
            return;
        }
        // Only the first two entries are displayed. A list of 3 fills both areas and leaves the
        // third out, while a list of 1 hides the second area.
        initRedEnvelopeItemData(meta.get(0), redEnvelopArea1);
        if (meta.size() > 1) {
            initRedEnvelopeItemData(meta.get(1), redEnvelopArea2);
        } else {
            redEnvelopArea2.setVisibility(View.GONE);
        }
    }

    private TextView tvMoreRedEnvelope;

    /**
     * 为每个红包布局初始化数据
     *
     * @param redEnvelopeData 红包具体信息
     * @param view            包含每个红包的布局
     */
    private void initRedEnvelopeItemData(final RedEnvelopeData redEnvelopeData, View view) {
        // 金额
        TextView tvRedEnvelopeMoney = (TextView) view.findViewById(R.id.tv_money);
        tvRedEnvelopeMoney.setText(redEnvelopeData.getReceive_price());


        // 标题
        TextView tvRedEnvelopeTitle = (TextView) view.findViewById(R.id.tv_red_envelope_title);
        tvRedEnvelopeTitle.setText(redEnvelopeData.getScene_name());

        // 时间
        final TextView tvRedEnvelopeTime = (TextView) view.findViewById(R.id.tv_red_envelope_time);
        // The text already in the layout serves as the format template, and the formatted end time
        // is substituted into it.
        tvRedEnvelopeTime.setText(String.format(tvRedEnvelopeTime.getText().toString(), redEnvelopeData.getEnd_time_format()));

        // 领取
        final TextView tvRedEnvelopeState = (TextView) view.findViewById(R.id.tv_red_envelope_state);
        // 已领取
        final TextView tvRedEnvelopeStateReceive = (TextView) view.findViewById(R.id.tv_red_envelope_state_receive);

        // Status 0 shows the claim button; any other value shows the received label.
        if (redEnvelopeData.getStatus() == 0) {
            tvRedEnvelopeState.setVisibility(View.VISIBLE);
            tvRedEnvelopeStateReceive.setVisibility(View.GONE);
        } else {
            tvRedEnvelopeState.setVisibility(View.GONE);
            tvRedEnvelopeStateReceive.setVisibility(View.VISIBLE);
        }

        // The listener is attached whatever the status, but it can only be tapped while the claim
        // button is visible.
        tvRedEnvelopeState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Map<String, String> params = new HashMap<>();
                UserInfo userInfo = UserInfo.getUserInfo(getContext());
                params.put("user_id", userInfo.getUserid());
                params.put("type", "1");
                // Type 1 claims this single envelope, identified by its red_code.
                params.put("red_code", redEnvelopeData.getRed_code());
                DataInvokeUtil.getLanmeLorApi().receiveRedEnvelope(params).compose(RxUtils.<JSONObject>schedulersTransformer()).subscribe(new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        try {
                            // On success only the two views are swapped; the entry's status field
                            // in the list is left as it was.
                            if (jsonObject.optBoolean("state")){
                                tvRedEnvelopeState.setVisibility(View.GONE);
                                tvRedEnvelopeStateReceive.setVisibility(View.VISIBLE);
                            }else {
                                // A missing error object throws here and falls through to the
                                // generic failure toast.
                                Utility.showToast(getContext(),jsonObject.optJSONObject("error").optString("description"));
                            }
                        }catch (Exception e){
                            Utility.showToast(getContext(),"领取红包失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utility.showToast(getContext(),"领取红包失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
