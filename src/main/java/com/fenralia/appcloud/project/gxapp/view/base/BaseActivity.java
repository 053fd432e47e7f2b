/*
 * Base screen for subclasses: onCreate sets the shared activity_base layout, logs a page event,
 * then init() colours the status bar, fetches the HTTP helper, registers the activity, finds the
 * title bar views, inflates the subclass layout from getLayout() into the content container and
 * finally calls initView() then initData(). Title bar helpers switch which of the back, left,
 * right and title views are shown, and the default click handler closes the screen from either
 * back image. The network, refresh and share callbacks are empty hooks for subclasses, and
 * lifecycle methods report resume, pause and exit to analytics.
 */
package com.fenralia.appcloud.project.gxapp.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.api.HttpCent;
import com.fenralia.appcloud.project.gxapp.model.api.myinterface.DataCallBack;
import com.fenralia.appcloud.project.gxapp.model.utils.ActivityGroupUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.model.utils.Tools;
import com.fenralia.appcloud.project.gxapp.view.popup.PopupShare;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, DataCallBack, PullToRefreshBase.OnRefreshListener2, PopupShare.MyClickListener {

	/**
	 * Subclass layout inflated from getLayout(); null until init() runs, after which it sits
	 * inside contentLayout.
	 */
	protected View rootView;

	/** Activity对象 */
	private Activity activity;
	/** 初始容器 */
	private LinearLayout contentLayout;
	/** 加载内容布局管理器 */
	private LayoutInflater layoutInflater;
	/**
	 * Match-parent size applied when the subclass view is added to contentLayout.
	 */
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * Assigned in init() before initView() and initData(), so subclasses can already use it there.
	 */
	public HttpCent httpCent;
	/**
	 * Created only after initData() returns, so it is still null inside initView() and initData();
	 * its listener is this activity.
	 */
	public PopupShare popupShare;

	// *****************标题栏菜单*********//
	private RelativeLayout rlTopBar;
	private TextView tvLeft, tvTitle, tvRight;
	private TextView tvTitleCenter;
	private ImageView imgTitle, imgLeft, imgBack, imRight;
	private Context context;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base layout holds the title bar and the content_layout container that init() fills.
		setContentView(R.layout.activity_base);


		MobclickAgent.onEvent(this, "page_loaded");//统计页面

		// Must run after setContentView, because init() looks up views in activity_base.
		init();

	}

	private void init() {
		context = this;
		activity = this;
		// Every subclass is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		httpCent = HttpCent.getInstance(this);
		// Stays in the group until finish() removes it.
		ActivityGroupUtils.addActivity(this);

		setTitleBarColor(R.color.theme_color);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		layoutInflater = LayoutInflater.from(this);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Must follow the contentLayout lookup, since rlTopBar is searched for inside
		// contentLayout.
		initTitleBar();
		// Inflated without a parent, so its size comes from layoutParams when it is added below.
		rootView = layoutInflater.inflate(getLayout(), null);
		contentLayout.addView(rootView, layoutParams);
		// initView runs before initData, and both run after the title bar and rootView exist, so
		// subclasses can call setTitle and look up views in rootView.
		initView();
		initData();
		popupShare = new PopupShare(this);
		popupShare.setMyClickListener(this);
	}

	public View getRootView() {
		return rootView;
	}

	protected abstract int getLayout();

	public abstract void initView();

	public abstract void initData();

	/**
	 * 设置状态栏颜色
	 *
	 * @param color
	 */
	public void setTitleBarColor(int color) {
		ImmersionBar.with(this).statusBarColor(color).init();
	}

	/**
	 * 初始化titlebar
	 */
	public void initTitleBar() {
		rlTopBar = (RelativeLayout) contentLayout.findViewById(R.id.top_bar);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitleCenter = (TextView) findViewById(R.id.tv_title_center);
		imgTitle = (ImageView) findViewById(R.id.img_title);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		imgLeft = (ImageView) findViewById(R.id.img_left);
		imRight = (ImageView) findViewById(R.id.img_right);

		// Only the back and left images get this activity's click handler; the other title views
		// get listeners from the show helpers.
		imgBack.setOnClickListener(this);
		imgLeft.setOnClickListener(this);
	}

	/**
	 * Overrides Activity.setTitle to write into the custom tvTitle rather than the window title,
	 * showing the bar first.
	 */
	@Override
	public void setTitle(int resId) {
		showTitleBar();
		tvTitle.setText(getString(resId));
	}

	public void setTitle(String str) {
		showTitleBar();
		tvTitle.setText(str);
	}

	public void setCenterTitle(String str){
		showTitleBar();
		tvTitleCenter.setText(str);
	}

	/**
	 * Same as setTitle(String) but hides the back arrow with GONE, so it takes no space.
	 */
	public void setTitleHideBack(String str) {
		showTitleBar();
		tvTitle.setText(str);
		imgBack.setVisibility(View.GONE);
	}

	public void setTitleBackground(int resId) {
		rlTopBar.setBackgroundResource(resId);
	}

	/**
	 * The text takes the back arrow's place; its clicks go to the supplied listener, not to
	 * onClick().
	 */
	public void showLeftText(String text, View.OnClickListener click) {
		imgBack.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvLeft.setText(text);
		tvLeft.setOnClickListener(click);
	}

	public void showRightText(String text, View.OnClickListener click) {
		imRight.setVisibility(View.GONE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(text);
		tvRight.setOnClickListener(click);
	}

	/**
	 * Hides both the text and the back arrow so only the image shows; the new listener replaces
	 * the finish-on-click one set in initTitleBar().
	 */
	public void showImageLeft(int resId, View.OnClickListener click) {
		tvLeft.setVisibility(View.GONE);
		imgBack.setVisibility(View.GONE);
		imgLeft.setVisibility(View.VISIBLE);
		imgLeft.setImageResource(resId);
		imgLeft.setOnClickListener(click);
	}

	public void showImageRight(int resId, View.OnClickListener click) {
		tvRight.setVisibility(View.GONE);
		imRight.setImageResource(resId);
		imRight.setVisibility(View.VISIBLE);
		imRight.setOnClickListener(click);
	}

	/**
	 * 显示标题栏
	 */
	public void showTitleBar() {
		if (rlTopBar != null && rlTopBar.getVisibility() != View.VISIBLE) {
			rlTopBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏标题栏
	 */
	public void hideTitleBar() {
		if (rlTopBar.getVisibility() != View.GONE) {
			rlTopBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Unregisters after the framework finish call; back and left image clicks reach here
		// through onClick().
		ActivityGroupUtils.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// The click is bracketed by instrumentation enter and exit calls, so any early return
		// added here must still reach onClickEventExit().
		NBSActionInstrumentation.onClickEventEnter(v, this);
		int id = v.getId();
		if (id == R.id.img_back) {
			// Hides the soft keyboard before closing this screen.
			Tools.hideSoftInput(this);
			finish();
		} else if (id == R.id.img_left) {
			Tools.hideSoftInput(this);
			finish();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void dataBack(Object obj, int code) {
	}

	@Override
	public void finishBack() {
	}

	@Override
	public void errorBack(String error, int code) {

	}

	public String getEditString(EditText et) {
		return et.getText().toString().trim();
	}

	public void mToast(String msg) {
		// Null or empty messages are dropped without a toast; showInfo() has no such check.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		MyUtils.mToast(activity, msg);
	}

	public Activity getActivity() {
		return activity;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		MobclickAgent.onEvent(this, "quit_page");//统计退出页面
		// Uses the activity reference stored in init().
		Tools.hideSoftInput(getActivity());

	}

	public void showInfo(String info) {
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	public void openActivity(Class<?> activity) {
		startActivity(new Intent(this, activity));
	}

	public void openActivity(Class<?> activity, String data) {
		Intent intent = new Intent(this, activity);
		// The receiving screen reads the string under the key data.
		intent.putExtra("data", data);
		startActivity(intent);
	}

	public void openActivity(Class<?> activity, Parcelable data) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("", data);
		// Starts through the stored context, which init() set to this same activity.
		Intent intent = new Intent(context, activity).putExtras(bundle);
		context.startActivity(intent);
	}

	public void openActivity(Class<?> activity, String data, String type) {
		Intent intent = new Intent(this, activity);
		intent.putExtra("data", data);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void share(SHARE_MEDIA share_media) {

	}

	@Override
	public void solve(String type) {

	}
	@Override
	protected void onResume() {

		super.onResume();
		// Paired with the onPause call below so analytics can time the visit.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

}
