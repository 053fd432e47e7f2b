/*
 * A floating button built from the "pendant" object of a report JSON. In group mode, tapping it
 * slides a strip of round icon buttons out to its left and back; otherwise a tap opens the first
 * element directly. init builds the view tree once, and setData must run before any tap: it parses
 * the pendant into componentItem, chooses the mode, sets the toggle icons and, in group mode,
 * fills the strip through addSubject. addSubject also fixes containerMaxWidth, which onClick then
 * hands to starAnimator to animate scContainer's width between 0 and that value, flipping isShow
 * each time.
 */
package com.fenralia.app.model.view.floatwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.leaf.corner.CornerFrameLayout;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.util.BeaconReportManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloatButtonGroup extends RelativeLayout implements View.OnClickListener {

	/**
	 * Every constructor calls init, so this flag keeps the views from being built twice.
	 */
	boolean initlized = false;
	private RelativeLayout container;
	private CornerFrameLayout scContainer;
	/**
	 * Expanded width of the icon strip in pixels, capped to the screen in addSubject; 0 until
	 * addSubject runs.
	 */
	private int containerMaxWidth;
	private ValueAnimator animator;
	private CircularImageViewX openedImg;
	private String closeStatusUrl;
	private String openStatusUrl;
	Context mContext;
	/**
	 * True while the strip is expanded; setData resets it to false so a fresh pendant starts
	 * collapsed.
	 */
	private boolean isShow = false;
	public ComponentItem componentItem;
	JSONObject firstObj;

	//点击组件
	public static Class ComponentClickClass = com.fenralia.app.newsmodule.utils.ComponentClickUtils.class;
	private HorizontalScrollView scrollView;

	public FloatButtonGroup(Context context) {
		super(context);
		init(context);
	}

	public FloatButtonGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public FloatButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Chosen by setData; until then a tap on the toggle is handled as a group toggle.
	 */
	boolean isGroupMode = true;

	protected void init(Context context) {

		if (initlized) {
			return;
		}

		initlized = true;
		mContext = context;

		int dime60 = context.getResources().getDimensionPixelSize(R.dimen.dime_60);
		int dime30 = context.getResources().getDimensionPixelSize(R.dimen.dimen30);

		LayoutParams layoutParams = new LayoutParams(dime60, dime60);
		layoutParams.alignWithParent = true;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		openedImg = new CircularImageViewX(mContext);
		openedImg.setId(View.generateViewId());
		openedImg.setLayoutParams(layoutParams);
		addView(openedImg);


		// The strip starts at width 0, so it is collapsed. Because it is LEFT_OF the toggle, its
		// right edge sits on the toggle's left edge and widening it reveals icons to the left.
		scContainer = new CornerFrameLayout(context, null);
		scContainer.setCornderRadius(dime30, dime30, dime30, dime30);
		layoutParams = new LayoutParams(0, dime60);
		layoutParams.addRule(RelativeLayout.LEFT_OF, openedImg.getId());

		addView(scContainer, layoutParams);

		scrollView = new HorizontalScrollView(mContext);
		scrollView.setHorizontalScrollBarEnabled(false);
		scContainer.addView(scrollView);

		// Built here but only added to scrollView by addSubject.
		container = new RelativeLayout(mContext);

		setBackgroundResource(R.drawable.float_btngroup_bgstyle);

		openedImg.setOnClickListener(this);
		openedImg.defaultBackGroundColor = 0;
		openedImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		openedImg.checkFilesuffix = false;
		openedImg.setDefaultRes();
	}

	/**
	 * Any exception is caught and printed, so a report without a usable pendant does not reach the
	 * caller as an exception.
	 */
	public void setData(JSONObject report) {
		try {
			openedImg.setVisibility(View.VISIBLE);
			isShow = false;

			JSONObject pendant = report.optJSONObject("pendant");

			// The pendant is turned back into JSON text and parsed by fastjson into the item that
			// is passed on every tap and click report.
			componentItem = com.alibaba.fastjson.JSONObject.parseObject("" + pendant, ComponentItem.class);

			// widget 20001: group of pendants, otherwise a single pendant
			isGroupMode = pendant.optInt("widget", 20002) == 20001;

			JSONObject other_field = pendant.optJSONObject("other_field");

			String closeStatusUrl = other_field != null ? other_field.optString("un_icon") : "";
			String openStatusUrl = other_field != null ? other_field.optString("on_icon") : "";
			JSONArray picArray = pendant.optJSONArray("element");
			if (isGroupMode) {
				setOpenBtnUrl(closeStatusUrl, openStatusUrl);
				addSubject(picArray);
			} else {

				// In single mode the closed toggle shows the first element's icon, and firstObj is
				// what onClick opens.
				firstObj = picArray.optJSONObject(0);
				setOpenBtnUrl(firstObj.optString("icon", ""), openStatusUrl);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}


	}



	/**
	 * The open icon is only preloaded into Glide's cache, so the swap in onClick can show it
	 * without waiting for a fresh download.
	 */
	public void setOpenBtnUrl(String closeStatusUrl, String openStatusUrl) {
		this.closeStatusUrl = closeStatusUrl;
		this.openStatusUrl = openStatusUrl;
		openedImg.load(closeStatusUrl);
		Glide.with(FloatButtonGroup.this).load(openStatusUrl).preload();
	}

	/**
	 * Both the strip and the scroll view are emptied first, so calling this again replaces the
	 * icons instead of stacking them. The scroll view can then take container as its single child
	 * again.
	 */
	public void addSubject(JSONArray jsonArray) {

		container.removeAllViews();
		scrollView.removeAllViews();

		int dime60 = mContext.getResources().getDimensionPixelSize(R.dimen.dime_60);
		int dimen14 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen14);

		int len = jsonArray.length();
		List<View> items = new ArrayList<>();
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject pic = jsonArray.optJSONObject(i);
			CircularImageViewX pic1 = new CircularImageViewX(mContext);

			// Each listener captures its own pic, so a tap opens exactly that element together
			// with the shared componentItem.
			pic1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Utility.invokeStaticMethod(//
							ComponentClickClass, "OpenItemComponent",//
							new Object[]{mContext, componentItem, pic},//
							new Class[]{Context.class, ComponentItem.class, JSONObject.class});
				}
			});
			items.add(pic1);
			pic1.defaultBackGroundColor = 0;
			pic1.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			pic1.checkFilesuffix = false;
			pic1.setDefaultRes();
			pic1.load(pic.optString("icon"));
		}

		// After reversing, the last JSON element sits at margin 0 (leftmost) and the first one
		// ends up rightmost, next to the toggle.
		Collections.reverse(items);
		int maxMarGinStart = 0;
		for (int i = 0; i < items.size(); i++) {

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(dime60, dime60);
			if (i != 0) {
				// Each slot is one icon plus a gap. If dime_60 is 60 px and dimen14 is 14 px,
				// three icons get margins 0, 74 and 148.
				layoutParams2.setMarginStart(dime60 * i + dimen14 * i);
			}

			container.addView(items.get(i), layoutParams2);
			maxMarGinStart = layoutParams2.getMarginStart();

		}

		// The last margin plus one slot gives the content width: 148 + 60 + 14 = 222 px for three
		// icons. With an empty array the loop never runs and the width is one slot, 74 px.
		maxMarGinStart = maxMarGinStart + dime60 + dimen14;
		scrollView.addView(container, maxMarGinStart, ViewGroup.LayoutParams//
				.WRAP_CONTENT);//


		containerMaxWidth = maxMarGinStart;
		// The available width is the screen width minus dimen20 on each side and the toggle's
		// width. The strip never grows past this and scrolls instead.
		int screenWidth = Utility.getScreenSize(getContext())[0] - //
				mContext.getResources().getDimensionPixelSize(R.dimen.dimen20)//
				* 2 - dime60;
		containerMaxWidth = Math.min(screenWidth, containerMaxWidth);
	}

	private void starAnimator(int fromWidth, int toWidth) {

		// Cancelling first stops an earlier animation from still writing widths while the new one
		// runs.
		if (animator != null) {
			animator.cancel();
		}

		animator = ValueAnimator.ofInt(fromWidth, toWidth);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {

				int width = (Integer) valueAnimator.getAnimatedValue();
				LayoutParams layoutParams = (LayoutParams) scContainer.getLayoutParams();
				layoutParams.width = width;
				Log.e("LYAOEK", "" + width);
				scContainer.setLayoutParams(layoutParams);
			}
		});

		int dime60 = mContext.getResources().getDimensionPixelSize(R.dimen.dime_60);
		int dimen14 = mContext.getResources().getDimensionPixelSize(R.dimen.dimen14);
		// The duration is 50 ms per slot crossed, using integer division: a 222 px change with 74
		// px slots gives 3 slots and 150 ms, while a change smaller than one slot gives 0 ms.
		int itemCount = (Math.abs(fromWidth - toWidth) / (dime60 + dimen14));
		animator.setDuration(itemCount * 50);
		animator.start();

	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// In group mode only the toggle reacts. The icon is swapped first, then the strip is
		// animated open or shut from its current state.
		if (isGroupMode) {
			if (v == openedImg) {
				if (!isShow) {
					openedImg.load(openStatusUrl);
					starAnimator(0, containerMaxWidth);
				} else {
					openedImg.load(closeStatusUrl);
					starAnimator(containerMaxWidth, 0);
				}
				isShow = !isShow;
			}
		} else {
			// In single mode a tap opens firstObj the same way a strip icon does, then reports the
			// click with the item's title, id and category.
			Utility.invokeStaticMethod(//
					ComponentClickClass, "OpenItemComponent", new Object[]{mContext, componentItem, firstObj},//
					new Class[]{Context.class, ComponentItem.class, JSONObject.class});
			BeaconReportManager.getInstance().click_float_button(componentItem.title, "" + componentItem.id,
					"" + componentItem.getCategory(), componentItem.title);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * True only when the report is non-null and holds a "pendant" object, the same field setData
	 * reads.
	 */
	public static boolean haveFloatField(JSONObject report) {
		return report == null ? false : report.optJSONObject("pendant") != null;
	}

	/**
	 * Cancels any running width animation so its update listener stops resizing scContainer.
	 */
	public void clear() {
		if (animator != null) {
			animator.cancel();
		}
	}
}
