/*
 * Lets the user pick an app language from the locale keys of a Language map and then rebuilds the
 * app in that language. A tap on a list row stores the row's key in choose; if it differs from the
 * system locale, a confirmation dialog opens. Confirming saves the language, wraps the application
 * context in the new locale, and then fetches the server config again. If that config comes back
 * valid, it is cached and applied, and the home screen is relaunched on a cleared task. Any
 * failure schedules a relaunch and kills the process instead.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.ContextWrapperX;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.KillMusicUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.model.Language;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.reslib.util.HomePageEntrance;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mmkv.MMKV;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class LanguageChooseActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {
	protected ListView languageList;
	protected LanguageListAdapter languageListAdapter;
	Language language;
	List<String> languageListArray;
	/**
	 * Key of the last tapped row, such as a code in language_country form; onItemClick writes it
	 * and the dialog's confirm handler reads it.
	 */
	String choose;
	LanguageChooseDialg languageChooseDialg;
	SimpleDialog simpleDialog;
	/**
	 * Locale-wrapped application context built on confirm and passed to
	 * DataInvokeUtil.initVariable.
	 */
	Context contextWrapper;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_languagechoose;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_language_choose);
		setContentData();
	}

	/**
	 * The list rows are the map's keys, in the map's iteration order; each row's label is looked
	 * up again from the same map in getView.
	 */
	protected void setContentData(){
		languageList = (ListView) Utility.findViewById(mRootView, R.id.languageList);
		languageList.setOnItemClickListener(this);

		language = new Language(this);
		String[] strings = new String[language.getLanguageMap().keySet().size()];
		strings = (String[]) language.getLanguageMap().keySet().toArray(strings);
		languageListArray = Arrays.asList(strings);

		languageListAdapter = new LanguageListAdapter(this);
		languageListAdapter.setListContentData(languageListArray);
		languageList.setAdapter(languageListAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choose = languageListAdapter.getItem(position);

		// The system locale string is lowercased so that, for example, "zh_CN" matches a key
		// "zh_cn"; choosing that language just closes the screen.
		String current=ContextWrapperX.getSystemLocale(getResources().getConfiguration()).toString().toLowerCase();
		if (choose.toLowerCase().equals(current)){finish();return;}
		showSureDialog(language.getLanguageMap().get(languageListAdapter.getItem(position)));
	}

	/**
	 * The dialog is created once and reused, so later taps only update its text with the new
	 * language label.
	 */
	protected void showSureDialog(String languageName){
		if(languageChooseDialg == null){
			languageChooseDialg = new LanguageChooseDialg(this);
		}
		languageChooseDialg.setCancelable(true);
		languageChooseDialg.show();
		languageChooseDialg.setLanguageChoose(languageName);
	}

	class LanguageChooseDialg extends Dialog implements View.OnClickListener {
		TextView language_choose_current;
		TextView app_language_choose_title;
		TextView cancel;

		/**
		 * Both strings carry a "*" placeholder that is replaced with the language's display label.
		 */
		void setLanguageChoose(String language){
			app_language_choose_title.setText(getResources().getString(R.string.app_language_choose_title).replace("*",language));
			language_choose_current.setText(getResources().getString(R.string.language_choose_current).replace("*",language));
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			WindowManager.LayoutParams p = getWindow().getAttributes();
			getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
			p.width  = WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.MATCH_PARENT;
			getWindow().setAttributes(p);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}

		public LanguageChooseDialg(Context context) {
			super(context);
			setContentView(R.layout.language_change_dialog);
			app_language_choose_title = (TextView) Utility.findViewById(getWindow(), R.id.app_language_choose_title);
			language_choose_current = (TextView) Utility.findViewById(getWindow(), R.id.language_choose_current);
			cancel = (TextView) Utility.findViewById(getWindow(), R.id.cancel);
			cancel.setOnClickListener(this);
			language_choose_current.setOnClickListener(this);
			cancel.getPaint().setFakeBoldText(true);
		}

		@Override
		public void show() {
			super.show();
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.language_choose_current) {// 当前语言
				// The key must contain "_", because index 1 is read; for example "en_us" is saved
				// as "en_US", while the lowercase country code goes to changeLanguage.
				String[] split = choose.split("_");
				String languageCode = split[0];
				String countryCode = split[1];
				new AppConfig(LanguageChooseActivity.this).setAppLanguage(languageCode + "_" + countryCode.toUpperCase());
				contextWrapper = ContextWrapperX.changeLanguage(getApplicationContext(), languageCode, countryCode, false);
				DataInvokeUtil.initVariable(contextWrapper);
				// The language setting is stored before the config fetch, so the restart paths
				// also relaunch with the new language.
				getNewLanguageConfig();
			} else if (id == R.id.cancel) {
				dismiss();
			}
		}
	}

	/**
	 * The progress dialog cannot be cancelled, so the user waits until one of the three callbacks
	 * ends the screen or the process.
	 */
	protected void getNewLanguageConfig() {
		if (simpleDialog == null){
			simpleDialog = new SimpleDialog(this);
			simpleDialog.setCancelable(false);}
		simpleDialog.updateText(R.string.app_is_switch_language);
		simpleDialog.show();
		DataInvokeUtil.getServerAppConfig(this, new LoadNetworkBack<BaseMessageReciver>() {
			@Override
			public void Success(BaseMessageReciver responds) {
				if (responds.state){
					// The raw response is cached as a string, serialized as JSON when it is a
					// JSONObject, before its "data" object re-initialises the global config.
					MMKV.defaultMMKV().putString("CACHE_CONFIGURATION", (!(responds.orginData instanceof JSONObject) ? responds.orginData.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) responds.orginData)));
					// 切换语言，更新全局配置
					AppFactoryGlobalConfig.initServerConfig(responds.orginData.optJSONObject("data"), getApplicationContext());
					// The new config's starting image is sent out only after initServerConfig, so
					// it reflects the newly chosen language.
					updateSplashService(AppFactoryGlobalConfig.getAppServerConfigInfo(getApplicationContext()).getStarting_img());
					clearReCreate();
				}else {restart();}
			}
			@Override
			public void Failure(Object cause) {
				restart();
			}
			@Override
			public void otherData(String value) {
				restart();
			}
		}, new BaseMessageReciver());
	}

	/**
	 * Live and on-demand audio are stopped before the task is cleared, so no playback outlives the
	 * old activities.
	 */
	protected void clearReCreate() {
		KillMusicUtils.stopAudioLive(this);
		KillMusicUtils.stopAudioVod(this);
		Intent intent = HomePageEntrance.getHomeActivity2(this);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Sends an "AppGlobalBroadcast" intent carrying the package name, code 1 and the image URL.
	 */
	protected void updateSplashService(String imgUrl){
		Intent intent = new Intent();
		intent.setAction("AppGlobalBroadcast");
		intent.putExtra("pkg", getPackageName());
		intent.putExtra("code", 1);
		intent.putExtra("url", imgUrl);
		sendBroadcast(intent);
	}

	public class LanguageListAdapter extends BaseAdaptor<String> implements InterfaceLayout {
		public LanguageListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row is highlighted when its display label, not its key, equals
			// getCurrentLanguage().
			String languageLabel = LanguageChooseActivity.this.language.getLanguageMap().get(getItem(position));
			if(convertView==null){
				// Rows are recycled through convertView; the highlight is reset in both branches,
				// so a reused row never keeps a stale highlight.
				convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
			}
			TextView languageName = (TextView) Utility.findViewById(convertView,R.id.languageName);
			ImageButtonX languageChoose = (ImageButtonX) Utility.findViewById(convertView,R.id.languageChoose);
			if(LanguageChooseActivity.this.language.getCurrentLanguage().equals(languageLabel)){
				languageName.setTextColor(0xffea413c);
				languageChoose.normalImg = languageChoose.pressImg = ContextCompat.getDrawable(mContext, R.drawable.fontsize_itemchoose);
				languageChoose.updateEffDrawable();
			}else{
				languageName.setTextColor(0xff333333);
				languageChoose.normalImg = languageChoose.pressImg = ContextCompat.getDrawable(mContext, R.drawable.fontsize_itemunchoose);
				languageChoose.updateEffDrawable();
			}
			languageName.setText(languageLabel);

			return convertView;
		}

		@Override
		public int getLayoutResID() {
			return R.layout.aappfactory_language_item;
		}

	}

	/**
	 * Shows a toast, then sets an alarm 1200 ms ahead for the launcher intent and kills its own
	 * process; the alarm is what relaunches the app.
	 */
	public void restart() {
		ToastUtil.show(this, R.string.failed_getlanguage_restart);
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 10010, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1200, pendingIntent);
		Process.killProcess(Process.myPid());
		System.exit(0);
	}

	@Override
	public void finish() {
		// Clears the map this screen shares with its adapter and click handlers; super.finish()
		// follows, so the activity is closing when the map is emptied.
		language.getLanguageMap().clear();
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
