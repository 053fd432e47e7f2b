/*
 * Shows a header and a ViewFlipper that rotates single-line headlines, one article per page.
 * refreshData sets the header by titleType, stores the list in hotDataItems and rebuilds the pages
 * through addHorsenightItem. When it gets an empty list, it reuses the list it stored before.
 * refreshData1 does the same without touching the header. Taps on a headline open the article
 * through NewsItemClickUtils, and taps on the header open the component through MoreListener.
 * addHorsenightItem1 builds a padded row for each article and attaches HorsecListener, which
 * records the article as read in MMKV and hides the red dot. ScrollHandle reschedules messages to
 * itself on a timer.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 跑马灯
 *
 *
 */
public class HorseNightView extends RelativeLayout {

	ViewFlipper viewFlipper;
	protected ImageView pointImg;
	RelativeLayout mScrollerContainer;

	protected TextView ass_top_titel;
	protected ImageButtonX mTop_back;
	protected ImageView ass_top_titel_image;
	protected int mContainerMesureWidh = 0;
	protected int mContainerMesurHeight = 0;
	protected int mContainerLookWidth = 0;
	protected List<ArticleItem> hotDataItems;
	/**
	 * addHorsenightItem1 cancels this handler's pending what=0 messages before building rows.
	 */
	protected ScrollHandle mHandler = new ScrollHandle();
	private int moveSum = 0;
	protected int topMargin = 15;

	public int moveSpeed = 0;
	protected long uptimeMillis = 5000;
	protected String TAG = getClass().getName();
	HorsecListener horsecListener;

	MoreListener moreListener;

	public HorseNightView(Context context) {
		this(context, null);
	}

	public HorseNightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.home_horse_night_news, null);
		addView(view);
		mScrollerContainer = view.findViewById(R.id.mScrollerContainer);
		viewFlipper = view.findViewById(R.id.viewFlipper);
		ass_top_titel = view.findViewById(R.id.ass_top_titel);
		ass_top_titel.setIncludeFontPadding(false);
		mTop_back = view.findViewById(R.id.mTop_back);
		ass_top_titel_image = view.findViewById(R.id.ass_top_titel_image);
		// The red dot that HorsecListener hides after a tap.
		pointImg = view.findViewById(R.id.img_red_point);
		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
		mTop_back.setTint(mainColor, mainColor);
		horsecListener = new HorsecListener();
		moreListener = new MoreListener();

		ass_top_titel.setOnClickListener(moreListener);
		ass_top_titel_image.setOnClickListener(moreListener);
		mTop_back.setOnClickListener(moreListener);

	}

	/**
	 * Hides every child of each page that is a ViewGroup, then removes all pages and stops
	 * flipping. The refresh methods call this right before rebuilding.
	 */
	public void removeAllData() {
		for (int childIndex = 0; childIndex < viewFlipper.getChildCount(); childIndex++) {
			View item = viewFlipper.getChildAt(childIndex);
			if (item instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) item;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					viewGroup.getChildAt(i).setVisibility(View.INVISIBLE);

				}


			}

		}
		viewFlipper.removeAllViews();
		viewFlipper.stopFlipping();
	}

	/**
	 * One page per article, so 3 articles give 3 pages. Each page is a black, single-line TextView
	 * that ends in an ellipsis, sized in pixels from the intime_report_size dimension. Gravity
	 * value 16 equals Gravity.CENTER_VERTICAL.
	 */
	public void addHorsenightItem(List<ArticleItem> fromIndex, ComponentItem componentItem, int titleType) {
		moveSum = 0;
		// The header's MoreListener gets the component here as well as in refreshData.
		moreListener.componentItem = componentItem;
		for (int i = 0; i < fromIndex.size(); i++) {
			ArticleItem item = fromIndex.get(i);
			String s = "";
			if (item != null) {
				// The short title wins when it is non-empty. A null article leaves the text empty.
				if (!TextUtils.isEmpty(item.getShortTitle())) {
					s += item.getShortTitle();
				} else {
					s += item.getTitle();
				}
			}
			TextView linearLayout = new TextView(getContext());
			linearLayout.setText(s);
			linearLayout.setIncludeFontPadding(false);
			linearLayout.setMaxLines(1);
			linearLayout.setEllipsize(TextUtils.TruncateAt.END);
			linearLayout.setGravity(16);
			linearLayout.setTextColor(getResources().getColor(android.R.color.black));
			linearLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intime_report_size));
			viewFlipper.addView(linearLayout);
			linearLayout.setTag(item);

			// The layout params exist only after addView has given the child default ones, so the
			// width can be set to MATCH_PARENT only after adding.
			ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			linearLayout.setLayoutParams(layoutParams);
			linearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tag only guards the tap: a null article leaves it null, so a tap on that
					// blank page does nothing. The captured item is what gets opened.
					if (view.getTag() != null) {
						NewsItemClickUtils.OpenItemNewsHandle(getContext(), item.getType(), item, new CatalogItem());
					}
				}
			});
		}
		viewFlipper.startFlipping();
	}

	/**
	 * Sets up the header like refreshData but always uses the tint colour for title text. It then
	 * builds one horizontal row per article, with a position tag and HorsecListener attached.
	 */
	public void addHorsenightItem1(List<ArticleItem> fromIndex, ComponentItem componentItem, int titleType) {
		moreListener.componentItem = componentItem;
		if (titleType == 1) {

			ass_top_titel.setVisibility(View.VISIBLE);
			ass_top_titel.setText(componentItem.getTitle());
			ass_top_titel.setTextColor(DefaultBgUtil.getTintColor(getContext()));
		} else if (titleType == 2) {
			ass_top_titel_image.setVisibility(View.VISIBLE);
			FunKt.load(ass_top_titel_image, componentItem.getTitle());
		}

		mHandler.removeMessages(0);
		moveSum = 0;

		for (int i = 0; i < fromIndex.size(); i++) {
			final LinearLayout view = new LinearLayout(getContext());
			// Records the row's measured height into moveSpeed on its first pre-draw. The listener
			// then removes itself, so the height is taken once, not every frame.
			view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					moveSpeed = view.getMeasuredHeight();
					view.getViewTreeObserver().removeOnPreDrawListener(this);

					return true;
				}
			});
			view.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams layoutParams;

			layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;

			// With topMargin 15, integer division gives 7 px of padding above and below.
			view.setPadding(0, topMargin / 2, 0, topMargin / 2);

			view.setLayoutParams(layoutParams);
			TextView textView = new TextView(getContext());
			textView.setIncludeFontPadding(false);
			textView.setMaxLines(1);
			textView.setEllipsize(TextUtils.TruncateAt.END);

			try {
				AppFontToolKt.setTextViewFont(textView);
			} catch (Exception e) {
			}


			final ArticleItem item = fromIndex.get(i);
			horsecListener.componentItem = componentItem;

			LinearLayout.LayoutParams layoutParams1;

			layoutParams1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams1.gravity = Gravity.CENTER;

			textView.setLayoutParams(layoutParams1);
			textView.setGravity(Gravity.CENTER_VERTICAL);

			// This mutates the params object already set on the TextView, so the 8 px margin still
			// takes effect at the next layout.
			layoutParams1.leftMargin = 8;

			textView.setTextColor(getResources().getColor(android.R.color.black));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.intime_report_size));
			String s = item.getTitle();
			String k = getResources().getString(R.string.home_newstype_startmark);
			String k2 = getResources().getString(R.string.home_newstype_endmark);
			String tag = "";
			// strip the leading type mark from the title
			if (!TextUtils.isEmpty(s) && s.startsWith(k)) {
				// tag holds the text between the start and end marks. s then begins one character
				// after the first end mark. Titles without the start mark keep their text and get
				// the news_report tag.
				tag = s.substring(0, s.indexOf(k2));
				tag = tag.replace(k, "").replace(k2, "");
				s = s.substring(s.indexOf(k2) + 1);
			} else {
				tag = getResources().getString(R.string.news_report);
			}
			textView.setText(s);

			view.addView(textView);
			view.setOnClickListener(horsecListener);
			// HorsecListener uses this position to index hotDataItems, so that list must hold
			// these articles in the same order when a row is tapped.
			view.setTag(i);
		}
	}

	/**
	 * Same store, fallback and rebuild rules as refreshData, but the header is left as it is. The
	 * listener's component is set inside addHorsenightItem.
	 */
	public void refreshData1(List<ArticleItem> items, ComponentItem componentItem, int titleType) {
		if (items != null && items.size() > 0) {
			this.hotDataItems = items;
			try {
				hadAdded = true;
			} catch (Exception e) {
			}

			removeAllData();
			addHorsenightItem(this.hotDataItems, componentItem, titleType);
		} else {
			if (this.hotDataItems != null && this.hotDataItems.size() > 0) {
				try {
					hadAdded = true;
				} catch (Exception e) {
				}

				removeAllData();
				addHorsenightItem(this.hotDataItems, componentItem, titleType);
			} else {
				try {
					hadAdded = false;
				} catch (Exception e) {
				}

			}
		}
	}


	/**
	 * titleType 1 shows the component title as text, 2 loads it as an image, and any other value
	 * leaves the header alone.
	 */
	public void refreshData(List<ArticleItem> items, ComponentItem item, int titleType) {
		moreListener.componentItem = item;
		if (titleType == 1) {
			ass_top_titel.setVisibility(View.VISIBLE);
			ass_top_titel.setText(item.getTitle());
			// The title colour comes from "other_field".title_color. A missing object or an
			// unparseable colour falls back to the tint colour from DefaultBgUtil.
			JSONObject component_style = item.orginDataObject.optJSONObject("other_field");
			if (component_style != null)
			{
				String s = component_style.optString("title_color", "#FF000000");
				try
				{
					ass_top_titel.setTextColor(Color.parseColor(s));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ass_top_titel.setTextColor(DefaultBgUtil.getTintColor(getContext()));
				}
			}
			else
			{
				ass_top_titel.setTextColor(DefaultBgUtil.getTintColor(getContext()));
			}
		} else if (titleType == 2) {
			ass_top_titel_image.setVisibility(View.VISIBLE);
			FunKt.load(ass_top_titel_image, item.getTitle());
		}
		// An empty or null list rebuilds from the previously stored articles. Only when nothing
		// was ever stored does hadAdded become false, with the flipper left as it is.
		if (items != null && items.size() > 0) {
			this.hotDataItems = items;
			try {
				hadAdded = true;
			} catch (Exception e) {
			}

			removeAllData();
			addHorsenightItem(this.hotDataItems, item, titleType);
		} else {
			if (this.hotDataItems != null && this.hotDataItems.size() > 0) {
				try {
					hadAdded = true;
				} catch (Exception e) {
				}

				removeAllData();
				addHorsenightItem(this.hotDataItems, item, titleType);
			} else {
				try {
					hadAdded = false;
				} catch (Exception e) {
				}

			}
		}
	}

	/**
	 * True while the flipper was last rebuilt from a non-empty list.
	 */
	public boolean hadAdded = false;

	protected class ScrollHandle extends Handler {

		protected boolean flag = false;


		List<View> views = new ArrayList<>();

		/**
		 * Converts dp to px with rounding: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
		 */
		int dip2px(float dpValue) {
			final float scale = getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Every message, whatever its what value, posts a what=-1 message after 255 ms. It
			// also posts a what=0 message through mHandler, the field holding this same handler,
			// after uptimeMillis (5000 ms by default).
			sendEmptyMessageDelayed(-1, 255);
			mHandler.sendEmptyMessageDelayed(0, uptimeMillis);
		}
	}

	class MoreListener implements OnClickListener {
		ComponentItem componentItem;

		@Override
		public void onClick(View v) {
			// A tap before any component is assigned does nothing.
			if (componentItem != null){
				ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
			}
		}
	}

	class HorsecListener implements OnClickListener {
		ComponentItem componentItem;

		@Override
		public void onClick(View v) {

			// The tag is the row position set in addHorsenightItem1, and it indexes hotDataItems.
			// The article's id, as a string key, is stored as true in the default MMKV instance.
			// The single red dot is hidden on any row tap, and then the component opens with the
			// article's original JSON.
			int tag = (int) v.getTag();
			JSONObject data = hotDataItems.get(tag).orginDataObject;
			// remember the item as read and hide the red dot
			MMKV.defaultMMKV().putBoolean("" + hotDataItems.get(tag).getId(), true);
			pointImg.setVisibility(View.GONE);
			ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, data);
		}
	}
}
