/*
 * Base screen that places a subclass's view-binding content under a shared title bar, creates an
 * optional presenter and implements BaseView with a loading dialog and toasts. onCreate hides the
 * system action bar, inflates the shared layout, looks up the title-bar views, calls the
 * setActionBarDetail hook and only then adds the subclass content, so the title views exist before
 * any subclass hook runs. The activity registers itself with AppUtils on create and removes itself
 * on destroy, where it also detaches the presenter and closes the dialog.
 */
package fit.onerock.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import fit.onerock.common.R;
import fit.onerock.common.api.RxClient;
import fit.onerock.common.mvp.bean.SerializableMap;
import fit.onerock.common.utils.AppUtils;
import fit.onerock.common.widget.YsShapeLoadingDialog;

import java.util.Map;

public abstract class BaseActivity<T extends BasePresenter, VB extends ViewBinding> extends AppCompatActivity implements BaseView {

    public LinearLayout base_ll_ys;

    public ImageView action_bar_left_btn_ys;
    public TextView action_bar_title_ys;
    public TextView action_bar_right_text_ys;
    public ImageView action_bar_right_btn_ys;
    ViewGroup contentLayout_ys;

    protected VB viewBinding;

    // 定义为dialog
    private YsShapeLoadingDialog shapeLoadingDialog;
    private Handler handler = new Handler();

    /**
     * Read after initView and initData, so a subclass may change it until those hooks end; true
     * gives dark status-bar text, a white bar and the dark back icon, false a black bar and the
     * white icon.
     */
    protected boolean appbarTextColor = true;// 是否为黑色的字体 ，false 字体为白色
    protected T mPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.activity_base_ys);
        // Paired with AppUtils.removeActivity in onDestroy.
        AppUtils.addActivity(this);

        // Must run before addView, which puts the content into contentLayout_ys found here.
        setActionBarLayout();
        setActionBarDetail();
        addView();
    }

    private void addView() {
        viewBinding = getViewBinding(getLayoutInflater());
        View view = viewBinding.getRoot();
        // When the binding has no root, nothing is added and the presenter, initView and initData
        // are all skipped.
        if (view != null){
            contentLayout_ys.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The presenter is created before initView and initData so both can already use
            // mPresenter.
            mPresenter = getPresenter();
            initView();
            initData();
            UltimateBarX.with(this)
                    .fitWindow(false)
                    .light(appbarTextColor)
                    .applyStatusBar();
            if (appbarTextColor) {
                base_ll_ys.setBackgroundColor(getResources().getColor(R.color.white));
                action_bar_left_btn_ys.setImageResource(R.drawable.icon_back);
            } else {
                base_ll_ys.setBackgroundColor(getResources().getColor(R.color.black));
                action_bar_left_btn_ys.setImageResource(R.drawable.icon_back_white);
            }
        }
    }

    private void setActionBarLayout() {
        base_ll_ys = (LinearLayout) findViewById(R.id.base_ll_ys);
        contentLayout_ys = (ViewGroup) findViewById(R.id.frame_layout_ys);
        action_bar_title_ys = (TextView) findViewById(R.id.action_bar_title_ys);
        action_bar_left_btn_ys = (ImageView) findViewById(R.id.action_bar_left_btn_ys);
        action_bar_right_text_ys = (TextView) findViewById(R.id.action_bar_right_text_ys);
        action_bar_right_btn_ys = (ImageView) findViewById(R.id.action_bar_right_btn_ys);

        // The left title-bar button closes this screen.
        action_bar_left_btn_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                BaseActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Empty hook for subclasses; the title-bar views are already found when it runs, but the
     * content binding is not yet created.
     */
    protected void setActionBarDetail() {

    }

    // 设置标题
    public void setTitle(String str) {
        if (str == null) {
            return;
        }
        if (action_bar_title_ys == null) {
            return;
        }

        action_bar_title_ys.setText(str);

    }

    // 开启dialog
    protected void showDialog(Context context) {
        // An earlier dialog still showing is dismissed first, so the one kept is the only one open.
        dissDialog();
        shapeLoadingDialog = new YsShapeLoadingDialog(context);
        shapeLoadingDialog.show();
    }

    // 取消dialog
    protected void dissDialog() {
        // The dialog reference is kept after dismissal; only a dialog still showing is dismissed.
        if (shapeLoadingDialog != null) {
            if (shapeLoadingDialog.isShow()) {
                shapeLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showDialog() {
        showDialog(this);
    }

    @Override
    public void dismissDialog() {
        dissDialog();
    }


    @Override
    public void onMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetError(String message) {
        dismissDialog();
    }

    @Override
    public void loginTimeOut() {
        Toast.makeText(this, getString(R.string.logout), Toast.LENGTH_SHORT).show();
        // Clears the shared token that RxClient sends as the Authorization header.
        RxClient.token = "";
    }

    protected void startActivity(Class classs){
        Intent intent = new Intent(this, classs);
        startActivity(intent);
    }

    /**
     * The receiving screen reads the text from the extras under the key "str".
     */
    protected void startActivity(Class classs,String str){
        Intent intent = new Intent(this, classs);
        Bundle bundle = new Bundle();
        bundle.putString("str",str);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The map is wrapped in SerializableMap and put under the key "map", where the receiving
     * screen must look for it.
     */
    protected void startActivity(Class classs, Map<String,Object> str){
        Intent intent = new Intent(this, classs);
        SerializableMap serializableMap = new SerializableMap();//序列化
        serializableMap.setMap(str);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", serializableMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移除activity
        AppUtils.removeActivity(this);
        if (null != mPresenter)
            mPresenter.detachView();
        // Dropped so the destroyed activity no longer holds the bound views.
        viewBinding = null;
        if (shapeLoadingDialog != null) {
            if (shapeLoadingDialog.isShow()) {
                shapeLoadingDialog.dismiss();
            }
        }
    }

    /**
     * Default of no presenter; subclasses override it, and a null result makes onDestroy skip
     * detachView.
     */
    protected T getPresenter() {
        return null;
    }

    protected abstract VB getViewBinding(LayoutInflater layoutInflater);

    protected abstract void initView();

    protected abstract void initData();



}
