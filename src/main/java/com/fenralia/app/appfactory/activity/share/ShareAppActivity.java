/*
 * Shows a QR code image passed in the launching intent and lets the user share the app through a
 * share grid opened from the title bar's more button. onCreate reads share_qrcode and share_url
 * from the intent, loads the image, and builds an ArticleItem whose title and summary come from
 * the server app config, with fallbacks; share taps later send that item. For a logged-in user
 * whose config task list contains 6 and who has a usable invitation code, it also shows the code
 * and copies it to the clipboard on long press. initShare must run before moreClicked or
 * onItemClick, since both use the popup window and grid data it creates.
 */
package com.fenralia.app.appfactory.activity.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * 分享app二维码界面
 */
public class ShareAppActivity extends BaseBackActivity implements AdapterView.OnItemClickListener {
    public NBSTraceUnit _nbs_trace;
    /**
     * Popup grid of share targets, created in initShare and shown from moreClicked, so it is null
     * until onCreate has reached initShare.
     */
    protected SharePopGridWindow sharePopGridWindow;
    /**
     * Holds the share grid entries; onItemClick passes it with the tapped position to
     * ShareGridClickUtil, so positions map onto the same list the popup shows.
     */
    protected ShareGridDataUtil shareGridDataUtil;
    NetImageViewE ass_image;

    /**
     * Share payload built once in onCreate: config title and summary, the QR image URL as logo and
     * share_url as the link.
     */
    ArticleItem articleItem;
    String share_qrcode, share_url;
    View inviteCodeLayout;
    TextView inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);


        setTitle(this.getIntent().getStringExtra("title"));
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // Either extra may be absent; getStringExtra then returns null, and that null goes
        // unchanged into the image load and the article item.
        share_qrcode = intent.getStringExtra("share_qrcode");
        share_url = intent.getStringExtra("share_url");


        ass_image = findViewById(R.id.ass_image);
        // Placeholder color and drawable are assigned and applied with setDefaultRes before load
        // is called, so the defaults are in place when loading starts.
        ass_image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        ass_image.setDefaultRes();
        ass_image.load(share_qrcode);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        articleItem = new ArticleItem();
        // The server config is fetched once per field, and each value is checked for empty on its
        // own below.
        String appTitle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_title();
        String appSummary = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_summary();
        // A null or empty config title falls back to the app_name string resource.
        if (TextUtils.isEmpty(appTitle)) {
            articleItem.setTitle(getString(R.string.app_name));
        } else {
            articleItem.setTitle(appTitle);
        }

        if (TextUtils.isEmpty(appSummary)) {
            // An empty summary is replaced by a space and a tab rather than left empty.
            articleItem.setSummary(" \t");
        } else {
            articleItem.setSummary(appSummary);
        }
        // The QR image URL doubles as the share logo.
        articleItem.setLogo(share_qrcode);
        articleItem.setUrl(share_url);
        inviteCodeLayout = Utility.findViewById(mRootView, R.id.inviteCodeLayout);
        inviteCode = (TextView) Utility.findViewById(mRootView, R.id.inviteCode);

        // Static task list from the server config; it may be null, which the check below tests
        // before calling contains.
        List<Integer> tasks = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks;

        UserInfo userInfo = UserInfo.getUserInfo(this);

        // Only when login, the task check and the code check all pass is the invite row made
        // visible and given a long-press handler here.
        if (userInfo.isLogin()) {
            if (tasks != null && tasks.contains(6)) {
                // Rejects a null or empty code and also the literal text null in any case, so a
                // stored code of "NULL" keeps the row hidden; the "" prefix keeps toLowerCase from
                // running on a null reference.
                if (!TextUtils.isEmpty(userInfo.getInvitationCode()) && !"null".equals(("" + userInfo.getInvitationCode()).toLowerCase())) {
                    inviteCodeLayout.setVisibility(View.VISIBLE);
                    inviteCode.setText("" + userInfo.getInvitationCode());
                    inviteCode.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            NBSActionInstrumentation.onLongClickEventEnter(v, this);
                            //获取剪贴板管理器：
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                            ClipData mClipData = ClipData.newPlainText(null, inviteCode.getText().toString());
// 将ClipData内容放到系统剪贴板里。
                            cm.setPrimaryClip(mClipData);


                            if (cm.hasPrimaryClip()) {
                                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                                item.getText();
                            }
                            Utility.showToast(ShareAppActivity.this, getString(com.fenralia.app.appfactory.R.string.inviteCodeCopy));

                            NBSActionInstrumentation.onLongClickEventExit();
                            // Returning false reports the long press as not consumed to the view
                            // system.
                            return false;
                        }
                    });
                }
            }
        }
        // Runs last in onCreate, after articleItem is fully built, so the share grid never sees a
        // half-filled item.
        initShare();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initShare() {

        // initBaseShareGridData must run on this instance before its BaseShareGridData is handed
        // to the window below.
        shareGridDataUtil = new SBShareUtils();

        sharePopGridWindow = new SharePopGridWindow(this);
        // The activity itself is the item listener, so a tap in the popup reaches onItemClick.
        sharePopGridWindow.setShareGirdListener(this);

        shareGridDataUtil.initBaseShareGridData(this);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);

    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
        // The base class handling runs first, then the share popup opens over this activity.
        sharePopGridWindow.show(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);

        // A fresh CatalogItem with no fields set is passed on each click; the share content comes
        // from articleItem.
        CatalogItem catalogItem = new CatalogItem();

        // position indexes the same shareGridDataUtil list given to the popup; the last argument
        // is passed as null.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this, null);

        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_shareapp;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call with the instrumentation library's begin
        // and end hooks; the super call must stay between them.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
