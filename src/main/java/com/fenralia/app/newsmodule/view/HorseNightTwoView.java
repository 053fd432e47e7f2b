/*
 * Shows a header and a ViewFlipper that rotates pages of two headlines each, built from a list of
 * ArticleItem. refreshData sets up the header by titleType, stores the list in hotDataItems,
 * clears the flipper and rebuilds the pages through addHorsenightItem. When it gets an empty or
 * null list, it reuses the list it stored before. Header taps go through MoreListener and open the
 * component with no data. Headline taps go to onClick, which opens the component with the tapped
 * article's extendField. Flipping stops when the view leaves the window and restarts on attach if
 * pages exist.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.assembly.views.NetImageViewE;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.ComponentClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

import org.json.JSONObject;

public class HorseNightTwoView extends RelativeLayout implements View.OnClickListener {

	ViewFlipper viewFlipper;
	RelativeLayout mScrollerContainer;
	protected ImageButtonX mTop_back;
	protected TextView ass_top_titel2;
	protected NetImageViewE ass_top_titel_image;
	int title_type;
	protected int mContainerMesureWidh = 0;
	protected int mContainerMesurHeight = 0;
	protected int mContainerLookWidth = 0;
	protected List<ArticleItem> hotDataItems;
	private int moveSum = 0;
	protected int topMargin = 15;

	public int moveSpeed = 0;
	protected long uptimeMillis = 5000;
	protected String TAG = getClass().getName();
	MoreListener moreListener;

	public HorseNightTwoView(Context context) {
		this(context, null);
	}

	public HorseNightTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.home_horse_night_two_news, null);
		addView(view);
		viewFlipper = view.findViewById(R.id.viewFlipper);
		mScrollerContainer = view.findViewById(R.id.mScrollerContainer);
		ass_top_titel2 = view.findViewById(R.id.ass_top_titel2);
		ass_top_titel2.setIncludeFontPadding(false);
		mTop_back = view.findViewById(R.id.mTop_back);
		ass_top_titel_image = view.findViewById(R.id.ass_top_titel_image);
		int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
		// The back button is tinted with the main colour from the server config, passed for both
		// tint arguments.
		mTop_back.setTint(mainColor, mainColor);
		// One listener is shared by the title text, title image and back button. Its componentItem
		// stays null until refreshData sets it, so taps before that do nothing.
		moreListener = new MoreListener();

		ass_top_titel2.setOnClickListener(moreListener);
		ass_top_titel_image.setOnClickListener(moreListener);
		mTop_back.setOnClickListener(moreListener);
	}

	/**
	 * Hides every child of each page that is a ViewGroup, then removes all pages and stops
	 * flipping. Callers rebuild right after with addHorsenightItem.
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

	private ComponentItem componentItem;

	/**
	 * Pages take articles at indexes (0,1), (2,3) and so on. For 5 articles that gives pages
	 * (0,1), (2,3) and (4,null), which is 3 pages. On the last page the second line gets empty
	 * text and a null tag, so onClick ignores taps on it.
	 */
	public void addHorsenightItem(List<ArticleItem> fromIndex, ComponentItem item, int titleType) {
		moveSum = 0;
		// Kept for onClick, which passes this component together with the tapped article's data.
		this.componentItem = item;
		// each flipper page shows two items
		for (int i = 0; i < fromIndex.size(); i+=2) {
			ArticleItem item1 = fromIndex.get(i);
			ArticleItem item2=null;
			if(i+1<fromIndex.size()){
				item2 = fromIndex.get(i+1);
			}
			String s = "";
			String s2="";
			// The short title wins when it is non-empty; otherwise the full title is used. A null
			// article leaves the text empty.
			if (item1 != null) {
				if (!TextUtils.isEmpty(item1.getShortTitle())) {
					s += item1.getShortTitle();
				} else {
					s += item1.getTitle();
				}
			}
			if (item2 != null) {
				if (!TextUtils.isEmpty(item2.getShortTitle())) {
					s2 += item2.getShortTitle();
				} else {
					s2 += item2.getTitle();
				}
			}
			View inflate = LayoutInflater.from(getContext()).inflate(R.layout.gundongbobao2, null, true);
			TextView textView;
			textView = inflate.findViewById(R.id.gundong1);
			textView.setIncludeFontPadding(false);
			textView.setText(s);
			TextView textView2 = inflate.findViewById(R.id.gundong2);
			textView2.setIncludeFontPadding(false);
			viewFlipper.addView(inflate);
			textView2.setText(s2);
			textView2.setTag(item2);
			textView2.setOnClickListener(this);
			textView.setOnClickListener(this);
			// The tag carries the article, which onClick later reads back.
			textView.setTag(item1);
		}

		viewFlipper.startFlipping();


	}


	/**
	 * titleType 1 shows the component title as text, 2 loads it as an image into the title image
	 * view, and any other value leaves the header alone.
	 */
	public void refreshData(List<ArticleItem> items, ComponentItem item, int titleType) {
		moreListener.componentItem = item;
		if (titleType == 1) {
			ass_top_titel2.setVisibility(View.VISIBLE);
			ass_top_titel2.setText(item.getTitle());
			// The title colour comes from the component's "other_field" object. A missing object,
			// or a colour string that Color.parseColor rejects, falls back to the tint colour from
			// DefaultBgUtil.
			JSONObject component_style = item.orginDataObject.optJSONObject("other_field");
			if (component_style != null)
			{
				String s = component_style.optString("title_color", "#FF000000");
				try
				{
					ass_top_titel2.setTextColor(Color.parseColor(s));
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ass_top_titel2.setTextColor(DefaultBgUtil.getTintColor(getContext()));
				}
			}
			else
			{
				ass_top_titel2.setTextColor(DefaultBgUtil.getTintColor(getContext()));
			}
		} else if (titleType == 2) {
			ass_top_titel_image.setVisibility(View.VISIBLE);
			ass_top_titel_image.load(item.getTitle());
		}
		// An empty or null list keeps the previously stored articles and rebuilds from them. Only
		// when nothing was ever stored does hadAdded become false, and the flipper is then left
		// untouched.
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

	public class MoreListener implements OnClickListener {
		ComponentItem componentItem;

		@Override
		public void onClick(View v) {
			// A tap before refreshData has run does nothing.
			if (componentItem != null){
				ComponentClickUtils.OpenItemComponent(getContext(), componentItem, null);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Only headline views carry a tag, and it is always an ArticleItem. The empty second line
		// of an odd last page has a null tag and is skipped.
		if (v.getTag() != null) {
			ArticleItem itemTag = (ArticleItem) v.getTag();
			// The cast requires extendField to be a JSONObject or null.
			JSONObject data = (JSONObject) itemTag.extendField;
			ComponentClickUtils.OpenItemComponent(v.getContext(), componentItem, data);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stopping here keeps the flipper from rotating while the view is off screen.
		if (viewFlipper != null) {
			viewFlipper.stopFlipping();
		}
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewFlipper != null) {
			// Resumes only when pages exist, so an empty flipper is not started.
			if (viewFlipper.getChildCount() > 0) {
				viewFlipper.startFlipping();
			}
		}
	}
}
