/*
 * Shows the signed-in user's point balance and task list, and signs the user in for the day when
 * opening the screen. onCreate sets up the views and then asks the server whether today is already
 * signed. If it is not, sign() calls the sign endpoint and shows a success or failure dialog;
 * every branch then calls requestdata(). requestdata() fills the balance, the task rows and the
 * mall button, and onResume also calls it, so on first open the list can be requested more than
 * once. Both sign dialogs share mDialogBuilder and the alertDialog field; a tapped task row opens
 * its own bottom sheet.
 */
package com.fenralia.app.appfactory.activity.integral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.IntehrallistAdapter;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.nortanix.mod.ScoreMod;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyIntegralActivty extends BaseBackActivity implements AdapterView.OnItemClickListener {

    public ListView intagral_list;
    TextView integral_text, tv_record;
    ImageView jinrujifenshangcheng;
    public IntehrallistAdapter intehrallistAdapter;
    /**
     * One shared click handler for the mall button; each successful load with a non-empty URL
     * overwrites its jifen_url.
     */
    IntegralMall listener;

    /**
     * Starts as an empty list in initView and is replaced only when a response carries a "data"
     * array, so a response without one keeps the previous rows.
     */
    List<ScoreMod> bannerData;

    AlertDialog.Builder mDialogBuilder;
    /**
     * Holds whichever sign dialog was created last; both close buttons and setDialogStyle act on
     * this field.
     */
    AlertDialog alertDialog;

    TextView text_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from the launching intent's "title" extra; any exception is only logged
        // and the screen carries on.
        try {
            setTitle(getIntent().getStringExtra("title"));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Built before the network calls because sign() and showFailDialog() create their dialogs
        // from it inside callbacks.
        mDialogBuilder = new AlertDialog.Builder(MyIntegralActivty.this, R.style.CustomDatePickerDialog );

        // Must run before getSignStatus, whose callbacks end in requestdata() and write into the
        // views looked up here.
        initView();

        UserInfo userInfo = UserInfo.getUserInfo(this);
        getSignStatus(userInfo);

    }


    private void setDialogStyle() {
        // Called only after show(), and it styles whatever dialog alertDialog holds at that
        // moment: transparent background, full screen width, height fitted to the content.
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;    // 宽度填满屏
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;   // 高度自适应
        dialogWindow.setAttributes(p);     //设置生效
    }

    private void getSignStatus(UserInfo userInfo) {
        // Today's date is formatted in the device's default time zone as a four-digit year, month
        // and day joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DataInvokeUtil.integralSignStatus(sdf.format(new Date()), userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver m) {
                int isSign = 0;
                try {
                    // If "data" is absent, optJSONObject gives null and optInt throws; the
                    // exception is caught and isSign stays 0, so a sign attempt follows.
                    isSign = m.orginData.optJSONObject("data").optInt("status",0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Status 0 means not yet signed, so sign() runs. Any other value marks the screen
                // as signed and only loads the list.
                if (isSign == 0){
                    sign(userInfo);
                }else {
                    MyIntegralActivty.this.isSign = true;
                    requestdata();
                }
            }

            @Override
            public void Failure(Object m) {
                // A failed status check still attempts the sign call rather than giving up.
                sign(userInfo);
            }

            @Override
            public void otherData(String s) {

            }

        }, new BaseMessageReciver());
    }

    private void sign(UserInfo userInfo) {
        DataInvokeUtil.integral(1, userInfo.getToken(), userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver m) {
                JSONObject data = m.orginData.optJSONObject("data");
                int isSign = m.orginData.optInt("is_sign");
                // With no "data" object the day shown falls back to "10". With a "data" object
                // that lacks "day", optInt gives 0 and the text becomes "0".
                String day = "10";
                if (data != null) {
                    day = data.optInt("day") + "";
                }

                // optString returns an empty string for a missing key, so the message then has
                // empty gaps.
                String integral = m.orginData.optString("integral");
                String toIntegral = m.orginData.optString("to_integral");

                // is_sign is checked only when state is true. 0 shows the failure dialog, 1 shows
                // the success dialog, and any other value shows nothing. requestdata() runs after
                // the check in every case.
                if (m.state) {

                    switch (isSign) {
                        case 0:
                            showFailDialog();
                            break;
                        case 1:
                            MyIntegralActivty.this.isSign = true;

                            Intent intent = new Intent();
                            intent.putExtra("isSign", true);
                            // REQUEST_CODE is passed here as the result code, along with an
                            // "isSign" extra for the calling screen.
                            setResult(REQUEST_CODE, intent);

                            mDialogBuilder.setCancelable(false);
                            View signDialogView = LayoutInflater.from(MyIntegralActivty.this).inflate(R.layout.sign_dialog_layout, null, false);
                            View view = signDialogView.findViewById(R.id.closeView);
                            // tips is looked up inside closeView, not the whole dialog view, so
                            // the layout must nest it there; a tap anywhere in closeView dismisses
                            // the dialog.
                            TextView tips = view.findViewById(R.id.tips);

                            view.setOnClickListener(v -> {
                                if (alertDialog != null) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog = mDialogBuilder.create();
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setView(signDialogView);

                            // Four string resources are joined around the values. For example, day
                            // "3", integral "5" and to_integral "120" give part1 + "3" + part2 +
                            // "5" + part3 + "120" + part4.
                            String sb = getResources().getString(R.string.qiandao_chenggong_1) + day +
                                    getResources().getString(R.string.qiandao_chenggong_2) + integral +
                                    getResources().getString(R.string.qiandao_chenggong_3) + toIntegral +
                                    getResources().getString(R.string.qiandao_chenggong_4);
                            tips.setText(sb);
                            alertDialog.show();
                            setDialogStyle();
                            break;
                    }
                }
                requestdata();

            }

            @Override
            public void Failure(Object m) {
                // A failure or a non-standard reply both reload the list and show the failure
                // dialog.
                requestdata();
                showFailDialog();
            }

            @Override
            public void otherData(String s) {
                requestdata();
                showFailDialog();
            }
        }, new BaseMessageReciver());
    }

    private  void  showFailDialog(){
        // Replaces alertDialog. setCancelable(false) is set on the builder only in the success
        // branch, so here the dialog takes whatever setting the builder last held.
        View signDialogView = LayoutInflater.from(this).inflate(R.layout.sign_dialog_fail_layout, null, false);
        View closeView = signDialogView.findViewById(R.id.closeView);
        closeView.setOnClickListener(v -> {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        });
        alertDialog = mDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setView(signDialogView);
        alertDialog.show();
        setDialogStyle();
    }

    private void initView() {
        // mRootView comes from the base activity and must already hold the layout returned by
        // getLayoutResID.
        intagral_list = Utility.findViewById(mRootView, R.id.intagral_list);
        integral_text = Utility.findViewById(mRootView, R.id.integral_text);
        integral_text.getPaint().setStrokeWidth(1);  //设置画笔宽度
        // A stroke width of 1 with fill-and-stroke draws the balance number in bold.
        integral_text.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//填充并描边，文字加粗
        tv_record = Utility.findViewById(mRootView, R.id.tv_record);
        text_rule = Utility.findViewById(mRootView, R.id.text_rule);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        jinrujifenshangcheng = Utility.findViewById(mRootView, R.id.jinrujifenshangcheng);
        Utility.findViewById(mRootView, R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        tv_record.setOnClickListener(v -> {
            startActivity(new Intent(this, ScoreRecordActivity.class));
        });

        text_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyIntegralActivty.this, IntevalRuleActivity.class));
            }
        });

        // The adapter starts with no rows and is attached before any data exists; later loads call
        // setListContentData on it.
        intehrallistAdapter = new IntehrallistAdapter(this);
        intagral_list.setOnItemClickListener(this);
        listener = new IntegralMall();
        bannerData = new ArrayList<>();
        intagral_list.setAdapter(intehrallistAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time the screen comes back, for example after the record or rule screens, so
        // the balance and tasks stay current.
        requestdata();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_integral;
    }

    View mLoadingView;

    boolean isSign = false;
    public static final int REQUEST_CODE = 12315;

    public void requestdata() {

        UserInfo userInfo = UserInfo.getUserInfo(this);

        DataInvokeUtil.integraltask(userInfo.getToken(), userInfo.getUserid(), userInfo.getUsername(), "1", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Success(BaseMessageReciver m) {
                // isFinish comes from the base activity; the check skips view updates once the
                // screen is finishing.
                if (isFinish) return;
                mLoadingView.setVisibility(View.GONE);
                if (m.state) {

                    JSONArray data = m.orginData.optJSONArray("data");
                    JSONObject originData = m.orginData;
                    String integral = originData.optString("integral");
                    String jifenUrl = originData.optString("jifen_url");

                    integral_text.setText(integral);

                    if (data != null) {
                        bannerData = FunKt.jsonToArrayList(data.toString(), ScoreMod.class);
                    }


                    // An empty "data" array leaves the adapter untouched, so the rows from an
                    // earlier load stay on screen.
                    if (bannerData.size() > 0) {
                        intehrallistAdapter.setListContentData(bannerData);
                        intehrallistAdapter.notifyDataSetChanged();
                    }
                    // When the URL is empty the button is hidden, and no later load makes it
                    // visible again.
                    if (!TextUtils.isEmpty(jifenUrl)) {
                        listener.jifen_url = jifenUrl;
                        jinrujifenshangcheng.setOnClickListener(listener);
                    } else {
                        jinrujifenshangcheng.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void Failure(Object m) {
                // A failure is handled the same way as otherData: hide the loading view and show
                // the error toast.
                otherData("");
            }

            @Override
            public void otherData(String s) {
                if (isFinish) return;
                mLoadingView.setVisibility(View.GONE);
                ToastUtil.show(MyIntegralActivty.this, R.string.getscore_error);
            }
        }, new BaseMessageReciver());
    }


    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The parent's adapter is the intehrallistAdapter set in initView, so position maps
        // straight to a ScoreMod row.
        IntehrallistAdapter adapter = (IntehrallistAdapter) parent.getAdapter();
        ScoreMod item = adapter.getItem(position);

        showBottomDialog(item);

    }

    /**
     * Builds a fresh dialog on each tap, anchored to the bottom and full screen width, listing the
     * task's detail strings.
     */
    private void showBottomDialog(ScoreMod scoreMod) {

        Dialog dialog = new Dialog(this, R.style.CustomDatePickerDialog);
        View view = View.inflate(this, R.layout.integral_dialog, null);
        dialog.setContentView(view);

        //设置点击Dialog以外可关闭Dialog
        dialog.setCanceledOnTouchOutside(true);

        //获取Window对象，可以设置宽度
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = dialog.getWindow();

        //设置显示在底部
        window.setGravity(Gravity.BOTTOM);

        //进入退出动画
        window.setWindowAnimations(R.style.dialogstyle);

        //设置宽度，必须在显示前设置，否则不会生效
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        // The lookups run after setContentView and show(), so the inflated views can be found
        // through the dialog.
        View ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());

        TextView tvTitle = dialog.findViewById(R.id.tv_title);


        RecyclerView rvProduce = dialog.findViewById(R.id.rv_produce);
        // The title is the task name followed by a fixed suffix.
        tvTitle.setText(String.format("%s任务", scoreMod.getName()));
        rvProduce.setLayoutManager(new LinearLayoutManager(this));
        // Each string from getDetail() becomes one row.
        ProduceAdapter module = new ProduceAdapter(R.layout.item_produce, scoreMod.getDetail());
        rvProduce.setAdapter(module);


    }

    /**
     * Binds each detail string into the tv_content view of item_produce.
     */
    class ProduceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ProduceAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content, item);
        }
    }

    /**
     * Builds an ArticleItem of type 4 that uses the mall name as both title and summary and
     * carries the stored URL. It hands the item to NewsItemClickUtils, which opens it.
     */
    class IntegralMall implements View.OnClickListener {

        String jifen_url;

        @Override
        public void onClick(View v) {

            ArticleItem articleItem = new ArticleItem();
            articleItem.setType(4);
            articleItem.setLinkNews(false);
            articleItem.setTitle(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            articleItem.setSummary(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            articleItem.setUrl(jifen_url);
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, null, 1, false, false);

        }
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }


}
