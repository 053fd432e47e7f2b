/*
 * Hosts the user centre fragment declared in its layout. It hides the inherited title bar, hands
 * the fragment one flag from the launching intent and forwards activity results to it. As an
 * InteractDataIView, showInteractData shows an InteractDialog. A tap in that dialog either lets
 * SDKNewsItemJump take the URL or opens it as a type-4 article through NewsItemClickUtils.
 * noInteract does nothing. Each time the activity resumes, onResume reports a block view to
 * BeaconReportManager.
 */
package com.fenralia.app.appfactory.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.BaseEditUserInfoActivity;
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment;
import com.fenralia.app.interactsdk.model.AmbushDetail;
import com.fenralia.app.interactsdk.ui.fragment.InteractDialog;
import com.fenralia.app.interactsdk.ui.iview.InteractDataIView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.SDKNewsItemJump;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.util.BeaconReportManager;

/*
* 个人中心主 activit
* */
public class UserCeneterHomeActivity extends BaseEditUserInfoActivity implements InteractDataIView {

    @Override
    public int getLayoutResID() {
        return    R.layout.aappfactory_activity_usercenter;
    }

    @Override
    public int getStatusBarColor(){
        return 0;
    };

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");

        // The inherited title bar is hidden; the layout's own image_back view, wired below, closes
        // the screen instead.
        mTitileBar.setVisibility(View.GONE);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.userCenterFragment);
        Bundle bundle = new Bundle();
        // The flag defaults to true when the launching intent carries no such extra.
        bundle.putBoolean("isRefreshHomeMemberIcon", getIntent().getBooleanExtra("isRefreshHomeMemberIcon", true));
        // Precondition: the layout must declare a fragment with id userCenterFragment, or fragment
        // is null at this call.
        fragment.setArguments(bundle);
        // The type check only writes a debug log and changes no behaviour.
        if (fragment instanceof NewUserCenterHomeFragment) {
            Log.d(TAG, "fragment instanceof NewUserCenterHomeFragment is true");
        }

        // Light status bar mode is applied only when the base class reports a non-default bar text
        // colour.
        if (!getBarTextColorIsDefault()) {
            StatusBarUtil.setLightMode(this);
        }

        findViewById(R.id.image_back).setOnClickListener((view)->{
            finish();
        });
    }

    @Override
    public void showInteractData(AmbushDetail interactData) {
        // Each call builds a fresh dialog and a fresh click observer bound to it.
        InteractDialog interactDialog = new InteractDialog();
        try {
            interactDialog.setAmbushClickListener(new InteractDialog.InteractClickObserver() {
                @Override
                public void triggerAmbush(AmbushDetail ambush) {

                    // When SDKNewsItemJump accepts the URL, the dialog closes and no article is
                    // opened.
                    if (SDKNewsItemJump.isMoreFunSDK(UserCeneterHomeActivity.this, ambush.getAct_url())) {
                        interactDialog.dismissAllowingStateLoss();
                        return;
                    }

                    // A minimal article carries the activity name and URL with type 4. The catalog
                    // reuses the same name, and 4, 0, false and true are passed through unchanged.
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setTitle(ambush.getAct_name());
                    articleItem.setUrl(ambush.getAct_url());
                    articleItem.setType(4);

                    CatalogItem catalogItem = new CatalogItem();
                    catalogItem.setCatname(ambush.getAct_name());

                    NewsItemClickUtils.OpenItemNewsHandle(UserCeneterHomeActivity.this,
                            4, articleItem, catalogItem, 0, false, true);
                    // dismissAllowingStateLoss lets the dialog close even if the activity state
                    // has already been saved.
                    interactDialog.dismissAllowingStateLoss();
                }
            });
            // Any exception from setting up or showing the dialog is caught and dropped, so
            // nothing is shown in that case.
            interactDialog.show(getSupportFragmentManager(), interactData);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the user centre starts login (119) and points (12315) through this activity; their results belong to it
        getSupportFragmentManager().findFragmentById(R.id.userCenterFragment).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void noInteract() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The report runs on every resume, including returns from screens opened here.
        BeaconReportManager.getInstance().show_block("个人中心","没得数据");


    }



}
