/*
 * An expandable list adapter for watch history, where each group is a date title string mapped to
 * a list of articles. Group rows show the date in bold over a bar tinted with the app's main
 * color, and the divider is hidden on the first group. Child rows bind through
 * ItemWatchNewsHolder, which runs the shared news-row binding and then adds a "watched to" line.
 * That line is built from the article's extendField, read as seconds.
 */
package com.fenralia.app.newsmodule.adaptor.watchhistory;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseExpandableListAdapterX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

public class DiffrentDateWatchAdaptorX extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {


	public DiffrentDateWatchAdaptorX() {
	}

	public DiffrentDateWatchAdaptorX(List<String> group, Map<String, List<ArticleItem>> map, Context context) {
		super(group, map, context);
	}


	/**
	 * Child-row holder that keeps the base news-row layout but allows long titles and always shows
	 * the state line with the watched position.
	 */
	class ItemWatchNewsHolder extends NewsListViewBaseStyleHolder {
		public ItemWatchNewsHolder(View convertView, CatalogItem relatedItem) {
			super(convertView, relatedItem);
		}

		@Override
		public void setBaseNewsItemData(ViewGroup mParent, ArticleItem newsItem, boolean hasSelect, boolean showImage) {
			super.setBaseNewsItemData(mParent, newsItem, hasSelect, showImage);
			newsTitle.setMaxLines(MAX_LINES_LONG);

			// extendField must hold a boxed Long. Any other type fails the cast, and a null fails
			// when it is unboxed to long.
			long watchto = (Long) newsItem.extendField;
			String format = DiffrentDateWatchAdaptorX.this.mContext.getResources().getString(R.string.watchto);
			stateLayout.setVisibility(View.VISIBLE);
			// formatElapsedTime turns seconds into clock text, so 125 becomes "02:05" and 3725
			// becomes "1:02:05". That text is then substituted into the watchto string resource.
			stateText.setText(String.format(format, DateUtils.formatElapsedTime(watchto)));
		}
	}

	/**
	 * Caches the group row's views so recycled rows skip the lookups. The icon is found but is not
	 * used in this adapter.
	 */
	class ParentHolder {
		View guideMarkBG;
		TextView dateTitile;
		View parentDivider;
		ImageView viedoIcon;

		public ParentHolder(View view) {
			guideMarkBG = Utility.findViewById(view, R.id.guideMarkBG);
			dateTitile = (TextView) Utility.findViewById(view, R.id.dateTitile);
			parentDivider = Utility.findViewById(view, R.id.parentDivider);
			viedoIcon = (ImageView) Utility.findViewById(view, R.id.videoPlayIcon);

		}
	}

	@Override
	public View getGroupView(int position, boolean b, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_watchlist_titlerender, null);
			convertView.setTag(new ParentHolder(convertView));
		}
		ParentHolder holder = (ParentHolder) convertView.getTag();
		// The first header has nothing above it, so only later groups draw a divider to separate
		// them from the previous group's children.
		if (position == 0) {
			holder.parentDivider.setVisibility(View.GONE);
		} else {
			holder.parentDivider.setVisibility(View.VISIBLE);
		}
		String dateTitleContent = getGroup(position);
		holder.dateTitile.setText(dateTitleContent);
		holder.dateTitile.getPaint().setFakeBoldText(true);
		holder.dateTitile.setIncludeFontPadding(false);
		// The bar color is set on every bind, so recycled rows always take the current
		// server-configured main color.
		holder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
		ArticleItem newsItem = getChild(groupPosition, childPosition);
		NewsListViewBaseStyleHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemwatchstyle_style, null);
			// Children use the watch holder with a null catalog item: the base binding, then how
			// far the video was watched.
			holder = new ItemWatchNewsHolder(convertView, null);
			convertView.setTag(holder);
		} else {
			// A recycled child row already carries its holder in the tag, so only the data is
			// bound again below.
			holder = (NewsListViewBaseStyleHolder) convertView.getTag();
		}

		// Every child is bound with no selection state and with images shown.
		holder.setBaseNewsItemData((ViewGroup) convertView, newsItem, false, true);

		return convertView;
	}
}
