/*
 * Shows one account's home page: a header with avatar, background, description, nickname and a
 * subscribe toggle, above a pull-to-refresh list of that account's articles. initView binds the
 * views and reads the account id from the intent. initData then starts the profile request (task
 * 1) and the first article page (task 4). Every response returns through dataBack, which branches
 * on the task id, and finishBack stops the refresh indicator after a request ends. The profile
 * bean, the article list and the page counter are shared across these callbacks, so the subscribe
 * toggle and paging depend on earlier responses having set them.
 */
package com.fenralia.appcloud.project.gxapp.view.activity.matrix;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixInfoBean;
import com.fenralia.appcloud.project.gxapp.model.beans.MatrixListBean;
import com.fenralia.appcloud.project.gxapp.model.event.MatrixEventBus;
import com.fenralia.appcloud.project.gxapp.model.utils.FAST;
import com.fenralia.appcloud.project.gxapp.model.utils.GlideCircleTransform;
import com.fenralia.appcloud.project.gxapp.model.utils.ImageTools;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.SizeUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.MatrixInfoAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatrixInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    RelativeLayout rlConten;
    RelativeLayout rlIms;
    PullToRefreshListView listView;
    ImageView ivTitle;
    ImageView ivBg;
    ImageView iv_back;
    ImageView iv_share;
    TextView tvContent;
    TextView tvAttention;
    TextView tv_u;
    TextView tv_n;
    private MatrixInfoAdapter matrixInfoAdapter;
    /**
     * Backing list owned by the activity and handed to the adapter, so dataBack mutates it in
     * place and then notifies the adapter.
     */
    private List<MatrixListBean> list = new ArrayList<>();
    /**
     * Null until the profile response (task 1) arrives; the subscribe click and share both return
     * early while it is null.
     */
    private MatrixInfoBean matrixInfoBean;
    /**
     * 1-based article page; page 1 replaces the list, higher pages append.
     */
    private int page = 1;
    /**
     * Account id from the intent extra "data", sent with every profile, subscribe and article
     * request.
     */
    private String hisUserId;
    RelativeLayout llHeader;

    @Override
    protected int getLayout() {
        return R.layout.activity_matrix_info;
    }

    /**
     * Binds every view field and wires the back, share and subscribe click handlers; later methods
     * assume these fields are set.
     */
    private void init() {
        hideTitleBar();
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        ivTitle = (ImageView) findViewById(R.id.iv_title);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvAttention = (TextView) findViewById(R.id.tv_Attention);
        tv_u = (TextView) findViewById(R.id.tv_u);
        tv_n = (TextView) findViewById(R.id.tv_n);
        llHeader = (RelativeLayout) findViewById(R.id.ll_head);
        rlConten = (RelativeLayout) findViewById(R.id.rl_conten);
        rlIms = (RelativeLayout) findViewById(R.id.rl_ims);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tvAttention.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            // Posts a MatrixEventBus event before finishing, so subscribers hear that the page was
            // left.
            EventBus.getDefault().post(new MatrixEventBus());
            finish();
        } else if (v.getId() == R.id.iv_share) {
            popupShare.showPopupWindow();

        } else if (v.getId() == R.id.tv_Attention) {
            // Guests are sent to login instead; logged-in users need the profile loaded, since the
            // current subscribe state decides which request to send.
            if (MyUtils.getUserInfo(this).isLogin()) {
                if (matrixInfoBean == null) {
                    return;
                }
                // Already subscribed sends unsubscribe as task 2, otherwise subscribe as task 3;
                // dataBack flips the flag and restyles the button when the request succeeds.
                if (matrixInfoBean.isHasAttention()) {
                    httpCent.unAttention(hisUserId, this, 2);
                } else {
                    httpCent.attention(hisUserId, this, 3);
                }
            } else {
                LoginUtils.invokeLogin(this);
            }
        }

    }

    @Override
    public void errorBack(String msg, int taskId) {
        super.errorBack(msg, taskId);
        // Any failure of a subscribe or unsubscribe request shows the same fixed toast, whatever
        // msg says.
        if (taskId == 2 || taskId == 3) {
            mToast("不支持用户自己关注自己");
        }

    }


    @Override
    public void initView() {
        // Must run first, because the sizing calls below and the list setup use the fields bound
        // in init.
        init();

        setTitleBarColor(R.color.black);
        hisUserId = getIntent().getStringExtra("data");
        matrixInfoAdapter = new MatrixInfoAdapter(this, list);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(matrixInfoAdapter);
        listView.setOnRefreshListener(this);


        SizeUtils.setRelativeLayoutMargin(rlConten, 0, 190, 0, 0);
        SizeUtils.setRelativeLayoutMargin(llHeader, 0, 280, 0, 0);
        SizeUtils.setLayoutSizeHeight(rlIms, 120.0);
        SizeUtils.setLayoutSizeHeight(ivBg, 280.0);
        SizeUtils.setTextSize(tvContent, 24);
        SizeUtils.setTextSize(tv_u, 24);
        SizeUtils.setTextSize(tv_n, 18);
        SizeUtils.setTextSize(tvAttention, 22);
        SizeUtils.setLayoutSize(ivTitle, 120, 120);

    }


    @Override
    public void initData() {
        getData();
        getList();
    }

    private void getList() {
        httpCent.spiderList(page, hisUserId, this, 4);
    }

    /**
     * Logged-in users with a stored token use the logged-in profile endpoint; everyone else uses
     * the public one, and both answer as task 1.
     */
    private void getData() {
        if (MyUtils.getUserInfo(this).isLogin()) {
            String token = MyUtils.getToken(getActivity());
            if (token != null) {
                httpCent.loginHeHome(hisUserId, this, 1);
            } else {
                httpCent.heHome(hisUserId, this, 1);
            }
        } else {
            httpCent.heHome(hisUserId, this, 1);
        }
    }

    @Override
    public void dataBack(Object data, int taskId) {
        JSONArray jsonArray;
        // 1:主页信息 2:取消订阅 3:订阅 4:文章列表
        switch (taskId) {
            case 1:
                // The profile response is a JSON string parsed into the bean that later drives the
                // subscribe button and share.
                matrixInfoBean = FAST.parseObject((String) data, MatrixInfoBean.class);
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon)
                        .error(R.mipmap.default_icon).priority(Priority.HIGH).transform(new GlideCircleTransform());
                // The avatar is cropped to a circle, with the default icon while it loads and when
                // it fails.
                Glide.with(this).load(matrixInfoBean.getUserImage()).apply(options).into(ivTitle);
                ImageTools.getNotCircularOptions(matrixInfoBean.getBackgroundImageUrl(), ivBg, R.color.blue_deep);
                tvContent.setText(matrixInfoBean.getDescription());
                tv_u.setText(matrixInfoBean.getUserNickName());
                isAttention();
                break;
            case 2:
                mToast("已取消订阅");
                matrixInfoBean.setHasAttention(false);
                isAttention();
                break;
            case 3:
                mToast("订阅成功");
                matrixInfoBean.setHasAttention(true);
                isAttention();
                break;
            case 4:
                try {
                    // The article response must be an object holding a "meta" array of items and a
                    // "paging" object whose "total" fills the article-count label.
                    JSONObject jsonObject = new JSONObject((String) data);
                    jsonArray = jsonObject.getJSONArray("meta");
                    List<MatrixListBean> bannerList = FAST.parseArray(NBSJSONArrayInstrumentation.toString(jsonArray), MatrixListBean.class);
                    tv_n.setText("已发文章" + jsonObject.getJSONObject("paging").getString("total") + "条");
                    // Example: page 1 returns 10 items and the list holds 10; a pull-up sets page
                    // 2 and its 10 items are appended, giving 20.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(bannerList);
                    if (list == null || list.size() == 0) {
                        mToast("暂无资讯");
                        matrixInfoAdapter.notifyDataSetChanged();
                    } else {
                        matrixInfoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException exception) {
                    // On malformed JSON the list and count label stay as they were; finishBack
                    // still ends the refresh.
                    exception.printStackTrace();
                }
                break;

        }


        // Runs after every branch, so the base class sees each response once this activity has
        // updated its own state.
        super.dataBack(data, taskId);
    }

    /**
     * Styles the subscribe button from the bean's flag: grey "subscribed" text or blue
     * "+subscribe". It expects matrixInfoBean to be loaded.
     */
    public void isAttention() {
        if (matrixInfoBean.isHasAttention()) {
            tvAttention.setText("已订阅");
            tvAttention.setTextColor(getResources().getColor(R.color.gray_light));
            tvAttention.setBackgroundResource(R.drawable.shape_gray_45);
        } else {
            tvAttention.setText("+订阅");
            tvAttention.setTextColor(getResources().getColor(R.color.blue_middle));
            tvAttention.setBackgroundResource(R.drawable.shape_blue_middle_45);
        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page 1, so the response clears the list before adding the items.
        page = 1;
        getList();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up moves to the next page, and its response is appended to the list.
        page = page + 1;
        getList();
    }


    @Override
    public void finishBack() {
        super.finishBack();
        // Ends the pull-to-refresh animation once a request has finished, whichever task it was.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void share(SHARE_MEDIA share_media) {
        super.share(share_media);
        // Sharing does nothing until the profile has loaded.
        if (matrixInfoBean == null) {
            return;
        }
        // Each empty profile field is replaced by a default: the app name for the text and title,
        // and fixed URLs for the page and image.
        String content = TextUtils.isEmpty(matrixInfoBean.getDescription()) ? getString(R.string.app_name) : matrixInfoBean.getDescription();
        SocialShareInfo info = new SocialShareInfo(
                TextUtils.isEmpty(matrixInfoBean.getPersonHomePageUrl()) ? "https://www.homepage.example/" : matrixInfoBean.getPersonHomePageUrl(),
                TextUtils.isEmpty(matrixInfoBean.getUserNickName()) ? getString(R.string.app_name) : matrixInfoBean.getUserNickName(),
                content,
                TextUtils.isEmpty(matrixInfoBean.getUserImage()) ? "https://assets.example/icon.png" : matrixInfoBean.getUserImage());
        SocialShareControl.share(this, share_media, info);
    }

}
