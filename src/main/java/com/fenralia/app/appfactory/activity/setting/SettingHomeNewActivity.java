/*
 * Runs the app's settings screen, where each settings row opens another screen, changes a
 * preference or logs the user out. Both onCreate and onResume call initViewChild, which looks up
 * the views, reads login state, wires every row to this activity's onClick and starts a background
 * task that measures the image cache. onResume then refreshes the font-size label and sets the
 * push switch to match the system notification permission. The autoplay switch stores its state in
 * MMKV. The push switch never changes permission itself; it shows a dialog that either opens
 * system notification settings or flips the switch back. Clearing the cache reuses the measuring
 * task with a flag set, so the displayed size is refreshed once the clearing finishes.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.activity.sign.ChooseProblemActivity;
import com.fenralia.app.appfactory.activity.sign.NewUserProfileActivity;
import com.fenralia.app.appfactory.activity.sign.UserAgreementDetailActivity;
import com.fenralia.app.appfactory.activity.sign.UserProfileNewActivity;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.appfactory.view.Switchview;
import com.fenralia.app.assembly.clickutils.NoDoubleClickUtils;
import com.fenralia.app.assembly.util.DataCleanManager;
import com.fenralia.app.assembly.util.FileUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.view.WebBrowserCookie;
import com.fenralia.app.nav2.ToolBarIconUtilsKt;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.sb.live.sdk.AppFacLiveModule;
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer;
import com.fenralia.app.user.broad.LoginBroadcast;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.util.BeaconReportManager;
import com.fenralia.appcloud.project.gxapp.model.utils.ActivityGroupUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings activity that is also the click listener for every row, so onClick tells the rows apart
 * by view id or by comparing view references.
 */
public class SettingHomeNewActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

	public NBSTraceUnit _nbs_trace;
	private TextView backHome;
	private RelativeLayout amount_set;
	protected TextView statement_name;
	protected View suggesstionLayout;
	protected View clearCacheLayout;
	protected View appUpdateLayout;
	protected View declareLayout;
	protected View aboutUpLayout;
	protected TextView setting_cache;
	Switchview autoplay_switch;
	Switchview push_switch;
	LinearLayout viewBar;
	protected View imgTxtNewsDetailFont;
	/**
	 * Built and shown by iniDialog; its sure button dismisses it through this field.
	 */
	protected PopupWindow popWindow;
	private RelativeLayout ziliao_set;
	protected View language_choose;
	TextView exitAccount;
	private RelativeLayout tvLogoutAccount;
	protected TextView currentFontSize;

	/**
	 * Created in initViewChild; setCurrentFontSize depends on it, so initViewChild must run before
	 * that method.
	 */
	protected ImgTxtNewsFontControl imgTxtNewsFontControl;

	AppConfig appConfig;

	@Override
	protected void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(bundle);
		// Clears the shared activity group first, then registers this screen in it.
		ActivityGroupUtils.clear();
		ActivityGroupUtils.addActivity(this);
		StatusBarUtil.setLightMode(this);
		initViewChild();
		// The title is set only after initViewChild, because backHome is found there and is still
		// null before that call.
		backHome.setText("设置");
		NBSAppInstrumentation.activityCreateEndIns();
	}


	/**
	 * Finds the views and wires the listeners. It runs again on every onResume, so the logout
	 * row's visibility follows login changes made on other screens, and each run starts a new
	 * cache-size task.
	 */
	protected void initViewChild() {

		appConfig = new AppConfig(this);
		viewBar = findViewById(R.id.view_bar);
		backHome = (TextView) findViewById(R.id.back_home);
		exitAccount = findViewById(R.id.exitAccount);
		tvLogoutAccount = findViewById(R.id.clearAccount);
		tvLogoutAccount.setOnClickListener(this);
		LinearLayout.LayoutParams flp = (LinearLayout.LayoutParams) viewBar.getLayoutParams();
		// The top margin is half the status bar height; for example, a 48px status bar gives the
		// bar a 24px top margin.
		flp.setMargins(0, StatusBarUtil.getStatusBarHeight(this) / 2, 0, 0);
		viewBar.setLayoutParams(flp);
		//账户是否登录判断
		if(UserInfo.isLogin(this)){
			exitAccount.setVisibility(View.VISIBLE);
			exitAccount.setOnClickListener(this);
		}else{
			exitAccount.setVisibility(View.GONE);
		}
		// The listener is attached whatever the login state; while the view is GONE it receives no
		// clicks.
		exitAccount.setOnClickListener(this);
		amount_set = findViewById(R.id.amount_set);
		ziliao_set = findViewById(R.id.ziliao_set);
		statement_name = findViewById(R.id.statement_name);
		suggesstionLayout = findViewById(R.id.suggesstionLayout);
		clearCacheLayout = findViewById(R.id.clearCacheLayout);
		appUpdateLayout = findViewById(R.id.appUpdateLayout);
		declareLayout = findViewById(R.id.declareLayout);
		aboutUpLayout = findViewById(R.id.aboutUpLayout);
		setting_cache = (TextView) findViewById(R.id.setting_cache);
		autoplay_switch = (Switchview) findViewById(R.id.autoplay_switch);
		autoplay_switch.setColor(ContextCompat.getColor(this, R.color.yl_red), Color.WHITE);
		push_switch = (Switchview) findViewById(R.id.push_switch);
		push_switch.setColor(ContextCompat.getColor(this, R.color.yl_red), Color.WHITE);
		push_switch = (Switchview) findViewById(R.id.push_switch);
		push_switch.setColor(ContextCompat.getColor(this, R.color.yl_red), Color.WHITE);

		// These rows are looked up under mRootView, the root view supplied by the base activity.
		imgTxtNewsDetailFont = Utility.findViewById(mRootView, R.id.imgTxtNewsDetailFont);
		currentFontSize = (TextView) Utility.findViewById(mRootView, R.id.currentFontSize);

		//语言选择
		language_choose = Utility.findViewById(mRootView, R.id.language_choose);


		imgTxtNewsFontControl = new ImgTxtNewsFontControl(this);

		new AppConfig(this);
		// The switch only opens a confirmation dialog, because notification permission can be
		// changed only in system settings; checkPush later makes the switch match the real state.
		push_switch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
			@Override
			public void toggleToOn(Switchview view) {
				showOpenPushDialog();
			}

			@Override
			public void toggleToOff(Switchview view) {
				showClosePushDialog();
			}
		});


		// AUTO_PLAY defaults to true when the key has never been written.
		autoplay_switch.toggleSwitch(MMKV.defaultMMKV().getBoolean("AUTO_PLAY", true));
		autoplay_switch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
			@Override
			public void toggleToOn(Switchview p1) {
				MMKV.defaultMMKV().putBoolean("AUTO_PLAY",true);
				// SET_AUTO_PLAY is written as true in both directions, so it records that the user
				// chose a value, not which value.
				MMKV.defaultMMKV().putBoolean("SET_AUTO_PLAY",true);
				autoplay_switch.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(Switchview p1) {
				MMKV.defaultMMKV().putBoolean("AUTO_PLAY",false);
				MMKV.defaultMMKV().putBoolean("SET_AUTO_PLAY",true);
				autoplay_switch.toggleSwitch(false);
			}
		});
		//执行异步任务获取缓存大小
		new BufferCacheActionTask().executeOnExecutor(Executors.newCachedThreadPool());
		backHome.setOnClickListener(this);
		amount_set.setOnClickListener(this);
		ziliao_set.setOnClickListener(this);
		suggesstionLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		appUpdateLayout.setOnClickListener(this);
		declareLayout.setOnClickListener(this);
		aboutUpLayout.setOnClickListener(this);
		imgTxtNewsDetailFont.setOnClickListener(this);
		language_choose.setOnClickListener(this);

		// The language row is shown only when the is_bird_language string resource equals "1"; any
		// other value hides it.
		if("1".equals(getResources().getString(R.string.is_bird_language))){
			language_choose.setVisibility(View.VISIBLE);
		}else{
			language_choose.setVisibility(View.GONE);
		}

		// The server-supplied statement name replaces the layout text only when it is non-empty;
		// otherwise the layout default stays.
		if(!TextUtils.isEmpty(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name)){
			statement_name.setText(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name);
		}
		findViewById(R.id.re_user_agreement_layout).setOnClickListener(this);
		TextView tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);



		findViewById(R.id.re_privacy_policy_layout).setOnClickListener(this);

	}

	/**
	 * Builds a centered popup whose notice reads "notice_1 app_name notice_2", joined by single
	 * spaces. The popup is focusable and has a transparent background.
	 */
	protected void iniDialog() {
		View view = View.inflate(this, R.layout.dialog_layout, null);
		TextView sureButton = view.findViewById(R.id.sureButton);
		TextView dialog_notice = view.findViewById(R.id.dialog_notice);
		Resources resources = getResources();

		dialog_notice.setText(resources.getString(R.string.dialog_notice_1) + " "
				+ resources.getString(R.string.app_name) + " "
				+ resources.getString(R.string.dialog_notice_2)
		);



		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				popWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setTouchable(true);
		popWindow.setAnimationStyle(R.anim.anim_pop_dialog);
		popWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		popWindow.showAtLocation(mRootView, Gravity.CENTER, 0, 0);
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_setting_home_new;
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// A rapid second tap returns early. The instrumentation exit call comes before the return
		// so each enter call stays paired with an exit.
		if (NoDoubleClickUtils.isDoubleClick()) {
			NBSActionInstrumentation.onClickEventExit();
			return;
		}
		// One Intent is shared by all branches; only the branches that call setClass start it.
		Intent intent = new Intent();
		if (view.getId() == R.id.amount_set) {
			// When logged in, this opens the profile screen; otherwise it starts the login flow
			// and records an analytics event.
			if (UserInfo.isLogin(this)) {
				intent.setClass(this, UserProfileNewActivity.class);
				startActivity(intent);
			} else {
				LoginUtils.invokeLogin(this);
				BeaconReportManager.getInstance().set_configuration("setting", "setting", "账号设置", "账号设置");
			}
		} else if (view.getId() == R.id.ziliao_set) {
			if (UserInfo.isLogin(this)) {
				intent.setClass(this, NewUserProfileActivity.class);
				startActivity(intent);
				BeaconReportManager.getInstance().set_configuration("setting", "setting", "编辑资料", "编辑资料");
			} else {
				LoginUtils.invokeLogin(this);
			}
		} else if (view.getId() == R.id.aboutUpLayout) {
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			BeaconReportManager.getInstance().set_configuration("setting", "setting", "关于我们", "关于我们");
		} else if (view.getId() == R.id.declareLayout) {
			intent.setClass(this, DeclareActivity.class);
			startActivity(intent);
		} else if (view.getId() == R.id.clearCacheLayout) {
			clearBufferHandle();
			BeaconReportManager.getInstance().set_configuration("setting", "setting", "清理缓存", "清理缓存");
		} else if (view.getId() == R.id.suggesstionLayout) {
			// The server flag feedbackLogin decides whether feedback needs a logged-in user; when
			// the flag is false, the problem screen opens directly.
			if(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin){
				if(UserInfo.isLogin(SettingHomeNewActivity.this)){
					intent.setClass(this, ChooseProblemActivity.class);
					BeaconReportManager.getInstance().set_configuration("setting", "setting", "意见反馈", "意见反馈");
					startActivity(intent);
				}else{
					LoginUtils.invokeLogin(SettingHomeNewActivity.this);
				}
			}else{
				intent.setClass(this, ChooseProblemActivity.class);
				startActivity(intent);
			}
		} else if (view.getId() == R.id.appUpdateLayout) {
			// app update entry does nothing here
		} else if (view.getId() == R.id.imgTxtNewsDetailFont) {
			intent.setClass(this, FontSizeSettingActivity.class);
			startActivity(intent);
			BeaconReportManager.getInstance().set_configuration("setting", "setting", "字体大小", "字体大小");
		}else if (view.getId() == R.id.language_choose) {
			intent.setClass(this, LanguageChooseActivity.class);
			startActivity(intent);
		}else if(view.getId() == R.id.re_user_agreement_layout){
			// The agreement screen is opened with index 0 from the user agreement row, 1 from the
			// privacy row and 2 from the clearAccount row.
			UserAgreementDetailActivity.startActivity(this, 0, UserAgreementDetailActivity.class);
		}else if(view.getId() == R.id.re_privacy_policy_layout){
			UserAgreementDetailActivity.startActivity(this, 1, UserAgreementDetailActivity.class);
		}else if (view == exitAccount) {
			//退出登录操作
			AppFacLiveModule.loginOutReLogin(UserInfo.getUserInfo(this),false);
			// Logout first notifies the live module with the current user, then clears local user
			// info and the QWY_TOKEN entry, resets the toolbar, tells the SDK, broadcasts an empty
			// UserInfo, posts a LoginOut event and closes this screen.
			UserInfo.loginOut(this);
			com.tencent.mmkv.MMKV.defaultMMKV().remove("QWY_TOKEN");
			//退出想SDK上传登录信息
			ToolBarIconUtilsKt.noLoginUI();
			SDKUserTransfer.mofunLoginOut();
			LoginBroadcast.sendLoginStatusBorad(new UserInfo(), this, true);
			EventBus.getDefault().post(new LoginEvent(LoginEvent.LoginOut));
			finish();
		}else if(view == tvLogoutAccount){
			UserAgreementDetailActivity.startActivity(this, 2, UserAgreementDetailActivity.class);
			finish();
		}else if (view.getId() == R.id.back_home){
			finish();
		}
		// Every branch that does not return early reaches this exit call.
		NBSActionInstrumentation.onClickEventExit();
	}

	private void dev() {
		Toast.makeText(this, "功能开发中", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		// Runs initViewChild again, then updates the font label, which needs the font control
		// created there. checkPush then makes the switch match the permission, which the user may
		// have changed in system settings.
		initViewChild();
		setCurrentFontSize();
		checkPush();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	protected void setCurrentFontSize() {
		// Reads the current WebView font type and shows the label that belongs to it.
		ImgTxtNewsFontControl.TYPE websetting = imgTxtNewsFontControl.getWebViewFont(this, false);
		String lable = imgTxtNewsFontControl.getWebViewFontLabel(websetting, this);
		currentFontSize.setText(lable);
	}



	/**
	 * Asks for confirmation before clearing. Only the positive button starts the task in clear
	 * mode, and setCancelable(false) stops back or an outside touch from closing the dialog.
	 */
	private void clearBufferHandle() {

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(getResources().getString(R.string.setting_huancun_dlg));
		dlg.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface p1, int p2) {
				BufferCacheActionTask task = new BufferCacheActionTask();
				task.isClearFlag = true;
				task.executeOnExecutor(Executors.newCachedThreadPool());
			}

		})
				.setNegativeButton(R.string.cancel, null);
		dlg.setCancelable(false);
		dlg.create().show();
	}

	protected void checkPush() {
		// The switch shows only whether notifications are enabled at the system level.
		boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
		if (enabled) {
			push_switch.toggleSwitch(true);
		} else {
			push_switch.toggleSwitch(false);
		}
	}

	/**
	 * The positive button opens notification settings. The negative button turns the switch back
	 * off, because enabling was not carried out.
	 */
	protected void showOpenPushDialog() {
		Utility.showMessage(this,
				getResources().getString(R.string.open_push_permission_title),
				getResources().getString(R.string.open_push_permission_msg),
				getString(R.string.open_push_ok)
				, getString(R.string.open_push_no)
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p1, int p2) {
						Utility.jumpNotificationSetting(SettingHomeNewActivity.this);
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p1, int p2) {
						p1.dismiss();
						push_switch.toggleSwitch(false);
					}
				},
				false
		);
	}

	/**
	 * Mirrors the open dialog: the positive button opens notification settings, and the negative
	 * button turns the switch back on because nothing was disabled.
	 */
	protected void showClosePushDialog() {

		Utility.showMessage(this,
				getResources().getString(R.string.open_push_permission_title),
				getResources().getString(R.string.close_push_permission_msg),
				getString(R.string.open_push_ok)
				, getString(R.string.open_push_no)
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p1, int p2) {
						Utility.jumpNotificationSetting(SettingHomeNewActivity.this);
					}
				},
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface p1, int p2) {
						p1.dismiss();
						push_switch.toggleSwitch(true);
					}
				},
				false
		);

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
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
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

	@Override
	public boolean showTitleBar() {
		return false;
	}

	/**
	 * With isClearFlag false, the task only measures the Glide photo cache and shows its size.
	 * With the flag true, it first clears the WebView, disk and cache data, and it measures
	 * afterwards, so the label shows the size left.
	 */
	class BufferCacheActionTask extends AsyncTask<Void, Void, Double> {
		SimpleDialog dialog;

		/**
		 * Must be set before execute, because both onPreExecute and doInBackground read it.
		 */
		boolean isClearFlag = false;

		@Override
		protected void onPreExecute() {
			// WebView clearing and the progress dialog happen here, on the UI thread, because a
			// WebView has to be created on the main thread.
			if (isClearFlag) {
				looperClearWebView();
				dialog = new SimpleDialog(SettingHomeNewActivity.this);
				dialog.setCancelable(false);
				dialog.updateText(R.string.clearcachetips);
				dialog.show();

			}
		}

		@Override
		protected Double doInBackground(Void... p1) {

			// Only the Glide photo cache directory is measured, even though other caches and
			// databases are deleted below.
			File file = Glide.getPhotoCacheDir(SettingHomeNewActivity.this);
			if (isClearFlag) {
				Glide.get(SettingHomeNewActivity.this).clearDiskCache();
				try {

					// The cache directory is deleted and then recreated empty. Any failure here is
					// printed and skipped, so measuring still runs.
					FileUtil.delDirectory(FileUtil.CACHE);
					FileUtil.createDirectory(FileUtil.CACHE);


					deleteDatabase("webview.db");
					deleteDatabase("webviewCache.db");
					deleteDatabase("webviewCookiesChromium.db");
					deleteDatabase("webviewCookiesChromiumPrivate.db");
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			try {
				// Converts bytes to megabytes by dividing by 1024 twice; for example, 5,242,880
				// bytes gives 5.0. If measuring throws, 0 is returned.
				return DataCleanManager.getFolderSize(file) * 1d / (1024 * 1.0d) / 1024d;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return 0d;
		}

		protected void looperClearWebView() {
			// A temporary WebView is used to clear the shared WebView cache, history and form
			// data, and the cookies are cleared as well.
			WebView view = new WebView(SettingHomeNewActivity.this);
			view.clearCache(true);
			view.clearHistory();
			view.clearFormData();
			WebBrowserCookie.clearCookie(SettingHomeNewActivity.this);
		}

		@Override
		protected void onPostExecute(Double p1) {
			super.onPostExecute(p1);
			// The dialog exists only in clear mode, so the completion toast appears only after
			// clearing and not after a plain measurement.
			if (dialog != null) {
				dialog.dismiss();
				ToastUtil.show(SettingHomeNewActivity.this, R.string.clearcachecomplete);
			}

			DecimalFormat decimalFormat = new DecimalFormat("0.##");//最多保留两位小数
			// For example, 3.14159 is shown as "3.14MB" and 5.0 as "5MB".
			setting_cache.setText(decimalFormat.format(p1) + "MB");
		}

	}


}
