/*
 * A feedback form screen: onCreate binds the views, asks the server for feedback categories, then
 * attaches a spinner adapter, in that order. The categories fill both a three-column grid of
 * selectable types (SuggesstionAdapter) and a wheel picker in a bottom panel. The wheel, the
 * spinner and the panel's confirm button all share owo as an index into bannerData. On submit the
 * grid's selected type, the trimmed feedback text, the optional contact text and the login
 * identity go to DataInvokeUtil.addfeedbackl, and the page closes. Each lifecycle override wraps
 * its super call with NBS tracing hooks.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.view.WheelView;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.activity.microlive.XdNineGridDivider;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.DeviceInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggesstionActivity extends BaseBackActivity {
    public NBSTraceUnit _nbs_trace;
    Spinner sugges_spinner;
    Button submitbtn;
    EditText suggesstion_edt;
    EditText contactNumber;

    MySpinnerAdapter spinnerAdapter;//Adapter
    private RecyclerView rv_type;
    private SuggesstionAdapter suggesstionAdapter;

    TextView suggestion;
    View wheelContent;
    Animation hideAnimation;
    Animation showAnimation;
    View mLoadingView;
    View suggestionBottomView; // 底部view
    WheelView wheelView;
    /**
     * Filled only by requestdata's success callback, and handed as the same list object to
     * SuggesstionAdapter. It is appended to and never cleared here.
     */
    final List<FeedBackItem> bannerData = new ArrayList<>();    //数据源
    /**
     * Index into bannerData, set by the wheel, the spinner and requestdata. It stays -1 until
     * categories load or a picker reports a selection.
     */
    int owo = -1;
    /**
     * Passed to wheelView.setOffset and subtracted from the wheel's selectedIndex, so both sides
     * must use this one value.
     */
    int offset = 2; // 偏移量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation, including layout inflation
        // in the base class, falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        intview();
        requestdata();
        setspinner();
        NBSAppInstrumentation.activityCreateEndIns();    //ins end
    }


    /**
     * Binds views and listeners; the submit button starts disabled and is enabled only while both
     * visible text fields are non-empty.
     */
    public void intview() {
        submitbtn = (Button) Utility.findViewById(mRootView, R.id.submitbtn);
        submitbtn.setEnabled(false);
        suggesstion_edt = (EditText) Utility.findViewById(mRootView, R.id.suggesstion_edt);
        contactNumber = (EditText) Utility.findViewById(mRootView, R.id.contactNumber);



        rv_type = (RecyclerView) Utility.findViewById(mRootView, R.id.rv_question_type);
        // Three tiles per row. Each tile is one category from SuggesstionAdapter, spaced by
        // XdNineGridDivider.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 3);
        rv_type.setLayoutManager(linearLayoutManager);
        rv_type.addItemDecoration(new XdNineGridDivider(getResources().getDimensionPixelSize(com.fenralia.app.newsmodule.R.dimen.dimen5)));

        sugges_spinner = (Spinner) Utility.findViewById(mRootView, R.id.sugges_spinner);

        suggestion = (TextView) findViewById(R.id.suggestion);
        wheelContent = findViewById(R.id.wheelContent);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_hide);
        // The panel is hidden only in onAnimationEnd, so the slide-out stays visible until it
        // finishes instead of the panel vanishing at once.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                suggestionBottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_show);

        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        suggestionBottomView = findViewById(R.id.suggestionBottomView);

        wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // Converts the wheel's index to a bannerData index. For example, selectedIndex 3
                // with offset 2 gives owo = 1.
                owo = selectedIndex - offset;
            }
        });

        suggestionBottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // cancel and reset come before start, so a second tap restarts the hide animation
                // from its beginning rather than from wherever it had reached.
                hideAnimation.cancel();
                hideAnimation.reset();
                wheelContent.startAnimation(hideAnimation);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        suggestionBottomView.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                hideAnimation.cancel();
                hideAnimation.reset();
                wheelContent.startAnimation(hideAnimation);
                // If owo is outside bannerData (for example -1 before categories arrive), get
                // throws. The catch logs the stack trace and leaves the label text unchanged.
                try {
                    suggestion.setText(bannerData.get(owo).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // A "title" extra from the launching intent overrides the default string title when it is
        // non-empty.
        String titles = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titles)) {
            setTitle(titles);
        } else {
            setTitle(R.string.suggesstion);
        }
        submitbtn.getPaint().setFakeBoldText(true);//加粗
        // When feedback needs login the contact field is hidden, and updateButtonUI then does not
        // require it to have text before submit is enabled.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin) {
            contactNumber.setVisibility(View.GONE);
        }
        // Kept for the submit handler, which reads app_version from it.
        DeviceInfo del = DeviceInfo.getDeviceInfo(this);
        // Reasserts the disabled state set above, before any text watcher is attached.
        resetButtonState(false);
        suggesstion_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateButtonUI();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        contactNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateButtonUI();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //set EventListening
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Despite its name, cNumber holds the trimmed feedback text, not the contact
                // number.
                String cNumber = suggesstion_edt.getText().toString().trim();
                // The checks run in order: category, then text, then login. Each failing check
                // shows a toast or starts login and returns before any request is made.
                FeedBackItem type = null;
                if (suggesstionAdapter != null) {
                    type = suggesstionAdapter.getSelectItem();
                }
                // type is null when the category request has not succeeded, because
                // suggesstionAdapter is created only once categories arrive.
                if (type == null) {
                    Utility.showToast(SuggesstionActivity.this, getString(R.string.suggestion_type));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }


                // The button is enabled by any character, so whitespace-only text reaches this
                // point and is rejected here after trimming.
                if (TextUtils.isEmpty(cNumber)) {
                    Utility.showToast(SuggesstionActivity.this, getString(R.string.suggestion_notice));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }


                UserInfo userInfo = UserInfo.getUserInfo(SuggesstionActivity.this);

                // When the server config demands login, a logged-out user is sent to login and
                // nothing is sent. The user must tap submit again afterwards.
                if(AppFactoryGlobalConfig.getAppServerConfigInfo(SuggesstionActivity.this).getOtherFunction().getFeedback().login == 1){
                    if (!userInfo.isLogin()) {
                        LoginUtils.invokeLogin(SuggesstionActivity.this);
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }

                String userId = null;
                String mobile = null;

                // Without login, userId and mobile are sent as null; the contact field is still
                // sent as typed.
                if(userInfo.isLogin()){
                    userId = userInfo.getUserid();
                    mobile = userInfo.getMobile();
                }

                // Arguments in order: app version, category id, feedback text, the constant 2, OS
                // version, trimmed contact text, mobile, user id. Then the callback and a fresh
                // receiver.
                DataInvokeUtil.addfeedbackl(del.getDeviceInfo4Server().app_version,type.getId(),cNumber,2, DeviceInfo.getDeviceInfo(v.getContext()).getOsVersion(),contactNumber.getText().toString().trim(),mobile,userId, new LoadNetworkBack<BaseMessageReciver>() {


                    @Override
                    public void Success(BaseMessageReciver o) {
                        // A response that arrives with state false counts as a failure and shows
                        // the same failure toast as Failure and otherData.
                        if (o.state) {
                            Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaochenggong), Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void Failure(Object o) {
                        Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void otherData(String desc) {
                        Toast.makeText(SuggesstionActivity.this, v.getContext().getResources().getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
                    }
                }, new BaseMessageReciver());
                // The page closes as soon as the request is issued, without waiting for a
                // callback. The outcome reaches the user only through the toasts.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Runs on every text change in either field, so the button state always follows the current
     * contents.
     */
    public void updateButtonUI() {
        // Both fields (the contact field only when shown) must hold at least one character;
        // whitespace counts here, though the feedback text is trimmed again on click.
        if (suggesstion_edt.getText().length() > 0 && (contactNumber.getVisibility() == View.GONE || contactNumber.getText().length() > 0)) {

            resetButtonState(true);
        } else {
            resetButtonState(false);
        }
    }

    /**
     * The single place that toggles the button, used both at setup and by updateButtonUI.
     */
    private void resetButtonState(boolean enable) {
        submitbtn.setEnabled(enable);


    }



    //Spinner
    public void setspinner() {
        //2.generate Adapter SpinnerAdapter
        spinnerAdapter = new MySpinnerAdapter(this);
        //3.set Adapter
        sugges_spinner.setAdapter(spinnerAdapter);
        //4.set EventListening


        sugges_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position, this);
                owo = position;
                NBSActionInstrumentation.onItemSelectedExit();
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * Renders each ArticleItem's title in item_suggestion_text, reusing convertView when one is
     * passed in. The drop-down resource setter is a no-op.
     */
    class MySpinnerAdapter extends BaseAdaptor<ArticleItem> implements SpinnerAdapter {


        public MySpinnerAdapter(Context context) {
            super(context);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //1.缓存机制优化LisView绘制效率
            //2.得到配置文件A
            if (convertView == null) {

                // Inflated with a null parent, so the layout's own root layout parameters are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_suggestion_text, null);
            }
            //3.初始化View
            TextView textView = (TextView) convertView.findViewById(R.id.suggesstion_text);
            //4.填充数据源
            textView.setText(mContentListData.get(position).getTitle());
            return convertView;
        }

        /**
         * Accepts and ignores the resource id.
         */
        public void setDropDownViewResource(int resId) {

        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_suggesstion;
    }

    /**
     * Requests the category list once. On success it builds bannerData and the name list together,
     * so the wheel and the grid hold the same items in the same order.
     */
    public void requestdata() {

        DataInvokeUtil.feedback(new LoadNetworkBack<BaseMessageReciver>() {

            @Override
            public void Success(BaseMessageReciver data) {
                // Only when state is true is the loading view hidden. On false state or failure it
                // stays shown and no adapter is created.
                if (data.state) {
                    mLoadingView.setVisibility(View.GONE);
                    JSONArray jsonArray = data.orginData.optJSONArray("data");
                    List<String> dataStrList = new ArrayList<>();
                    // A missing "data" array gives zero items, and entries that are not JSON
                    // objects are skipped. Missing keys become "" for name and 0 for id, following
                    // org.json's opt defaults.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            String name = jsonObject.optString("name");
                            int id = jsonObject.optInt("id");
                            FeedBackItem fi = new FeedBackItem();
                            fi.setId(id);
                            fi.setName(name);
                            bannerData.add(fi);
                            dataStrList.add(name);
                        }
                    }
                    // This guard matters because the SuggesstionAdapter constructor reads the
                    // first element. It also puts owo at 0 and the wheel at position 0, so
                    // confirming without moving the wheel picks the first category.
                    if (bannerData.size() > 0) {
                        suggesstionAdapter = new SuggesstionAdapter(SuggesstionActivity.this, bannerData);
                        rv_type.setAdapter(suggesstionAdapter);
                        wheelView.setOffset(offset);
                        owo = 0;
                        wheelView.setItems(dataStrList);
                        wheelView.setSeletion(0);
                    }
                }


            }

            // Failure and otherData do nothing, so suggesstionAdapter stays null and submit
            // answers with the category toast.
            @Override
            public void Failure(Object data) {

            }

            @Override
            public void otherData(String desc) {

            }
        }, new BaseMessageReciver());
    }

    @Override
    protected String getContent_show_top_color() {
        // Paints the title bar white as a side effect and returns the dark hex colour as the text
        // colour string.
        mTitileBar.setBackgroundColor(getResources().getColor(com.fenralia.app.newsmodule.R.color.white));
        return "#333333";
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());    //ins start
        super.onRestart();

        NBSAppInstrumentation.activityRestartEndIns();    //ins end
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());    //ins start
        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();    //ins end
    }

    @Override
    public void onStart() {
        // Reports the start to the NBS state monitor before super.onStart; onStop reports the stop
        // the same way.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();    //ins end
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());

        super.onStop();

    }


    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

}
