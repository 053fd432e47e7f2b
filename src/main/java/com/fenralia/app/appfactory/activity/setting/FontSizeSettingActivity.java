/*
 * Lets the user choose the article font size from a list. The options are the keys of
 * ImgTxtNewsFontControl.fontSizeLable, and the adapter highlights the size currently stored.
 * Tapping a row saves that TYPE with setWebViewFont, posts it on the default EventBus, and closes
 * the screen. setContentData runs after super.onCreate because it looks up views in mRootView. The
 * inner adapter reads the activity's imgTxtNewsFontControl and fontSizeListArray fields directly.
 */
package com.fenralia.app.appfactory.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.reslib.util.infalte.ImgTxtNewsFontControl;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置字体大小
 *
 */

public class FontSizeSettingActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {
	public NBSTraceUnit _nbs_trace;

	protected ListView fontSizeList;
	protected FontSizeListAdapter fontSizeListAdapter;
	protected ImgTxtNewsFontControl imgTxtNewsFontControl;
	protected List<ImgTxtNewsFontControl.TYPE> fontSizeListArray;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_fontsizesetting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		StatusBarUtil.setLightMode(this);
		mTitileBar.setBackgroundColor(Color.WHITE);
		setTitle(R.string.fontsize);
		setContentData();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	protected void setContentData() {
		fontSizeList = Utility.findViewById(mRootView, R.id.fontSizeList);
		fontSizeList.setOnItemClickListener(this);
		imgTxtNewsFontControl = new ImgTxtNewsFontControl(this);
		// The array is sized to the key count so toArray fills it in place. Row order follows the
		// map's keySet iteration order.
		ImgTxtNewsFontControl.TYPE[] t = new ImgTxtNewsFontControl.TYPE[imgTxtNewsFontControl.fontSizeLable.keySet().size()];
		// Arrays.asList returns a fixed-size view backed by the array, so the list cannot be grown
		// or shrunk.
		fontSizeListArray = Arrays.asList(imgTxtNewsFontControl.fontSizeLable.keySet().toArray(t));
		fontSizeListAdapter = new FontSizeListAdapter(this);
		fontSizeListAdapter.setListContentData(fontSizeListArray);
		fontSizeList.setAdapter(fontSizeListAdapter);
	}

	/**
	 * Declared as an inner class so getView can reach the outer activity's font control and option
	 * list.
	 */
	public class FontSizeListAdapter extends BaseAdaptor<ImgTxtNewsFontControl.TYPE> implements InterfaceLayout {

		public FontSizeListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row still shows the previous option's state, so the label, color and icon
			// are all reset on every call.
			View v = convertView;
			String lable = imgTxtNewsFontControl.getWebViewFontLabel(fontSizeListArray.get(position), mContext);
			if (v == null) {
				// Inflated without a parent, so the item layout's root layout parameters are not
				// applied.
				v = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
			}
			TextView title = Utility.findViewById(v, R.id.fontSizeTitle);
			ImageButtonX choise = Utility.findViewById(v, R.id.fontSizeChooses);
			// Compares the stored font type with this row's type by identity. For example, the
			// stored size's row gets red text 0xFFEA413C and the chosen icon, while every other
			// row gets 0xFF333333 and the unchosen icon.
			if (imgTxtNewsFontControl.getWebViewFont(mContext, false) == fontSizeListArray.get(position)) {
				title.setTextColor(0xFFEA413C);
				// Normal and pressed images are set to the same drawable, so the row shows no
				// press effect; updateEffDrawable applies the change.
				choise.normalImg = choise.pressImg = getResources().getDrawable(R.drawable.fontsize_itemchoose);
				choise.updateEffDrawable();
			} else {
				title.setTextColor(0xFF333333);
				choise.normalImg = choise.pressImg = getResources().getDrawable(R.drawable.fontsize_itemunchoose);
				choise.updateEffDrawable();
			}
			title.setText(lable);
			return v;
		}

		@Override
		public int getLayoutResID() {
			return R.layout.aappfactory_fontsize_item;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Starts the click measurement that onItemClickExit closes at the end of this method.
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		ImgTxtNewsFontControl.TYPE type = fontSizeListArray.get(position);
		imgTxtNewsFontControl.setWebViewFont(null, type);
		// Posted after saving, so subscribers that read the stored setting already see the new
		// size.
		EventBus.getDefault().post(type);
		// Closes the screen right away; the list is never redrawn with the new selection.
		finish();
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	protected String getContent_show_top_color() {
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
