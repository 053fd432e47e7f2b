/*
 * Renders audio on-demand collection rows, choosing for each row between an extra style layout and
 * the default layout. setNewsTypeViewHolderData keeps one AudioVodNewsViewHolder per row view in
 * the view's tag and passes it, with the article, to setViewHolderData. setViewHolderData picks
 * the layout from the catalog style and inflates that layout's ViewStub on first use. It then
 * binds the row through the base adaptor's methods.
 */
package com.fenralia.app.newsmodule.adaptor.audio.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class AudioVodNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

	public AudioVodNewsListItemStyleAdaptor() {
		super();
	}
	public AudioVodNewsListItemStyleAdaptor(Context context) {
		super(context);
	}
	public AudioVodNewsListItemStyleAdaptor(Context context, CatalogItem nav) {
		super(context,nav);
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemliststyle_audiovod_collection;
	}
	@Override
	protected void setNewsTypeViewHolderData(ViewGroup contentView, ArticleItem news, int position) {
		Object tag = contentView.getTag();
		AudioVodNewsViewHolder viewHolder = null;
		if (tag == null) {
			viewHolder = new AudioVodNewsViewHolder(contentView,catalogItem);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (AudioVodNewsViewHolder) tag;
		}
		setViewHolderData(contentView, viewHolder, news);
	}
	
	public void setViewHolderData(View convertView, AudioVodNewsViewHolder holder, int position) {
		setViewHolderData(convertView, holder, getItem(position));
	}
	public void setViewHolderData(View convertView, AudioVodNewsViewHolder holder, ArticleItem itemData){
		// The CMS field view is hidden first so that a recycled row does not keep a custom style
		// from its previous article.
		holder.cmsFieldStyleHolder.hide();
		// A null catalog leaves the style at 0, which selects the default layout.
		int style = 0;
		if (catalogItem != null){
			style = catalogItem.getCatalogStyle();
		}
		// Items of type 100864 are not rendered here
		if(100864 !=itemData.getType()){
			if (style > 0) {
				holder.extraAudioVodStyle.setVisibility(View.VISIBLE);
				holder.defaultAudioVodStyle.setVisibility(View.GONE);
				holder.hideExtraStyleAllChildView();
				// After inflation the field holds the real view, so each row inflates the stub and
				// initialises its holder only once.
				if (holder.extraStyleHolder.extraAudioVodStyleLayout1 instanceof ViewStub) {
					holder.extraStyleHolder.extraAudioVodStyleLayout1 = ((ViewStub) holder.extraStyleHolder.extraAudioVodStyleLayout1).inflate();
					holder.extraStyleHolder.initExtraVideoStyle1Holder();
				}
				setExtraStyleNewsItemData((ViewGroup) holder.extraStyleHolder.extraAudioVodStyleLayout1, holder.extraStyleHolder.extraAudioVodStyle1Holder, itemData);
			} else {
				// When the article's CMS custom style is applied, binding ends here and the
				// visibility of both containers is left as it was.
				if (itemData.hasCmsCustomStyle() && holder.cmsFieldStyleHolder.setCMSFieldStyle(itemData)) {
					return;
				}
				holder.extraAudioVodStyle.setVisibility(View.GONE);
				if (holder.baseAudioVodStyleLayout instanceof ViewStub) {
					holder.baseAudioVodStyleLayout = ((ViewStub) holder.baseAudioVodStyleLayout).inflate();
					holder.initDefaultStyleHolder();
				}
				holder.defaultAudioVodStyle.setVisibility(View.VISIBLE);
				holder.hideDefaultStyleAllChildView();
				setBaseNewsItemData((ViewGroup) holder.baseAudioVodStyleLayout, holder.defaultStyleHolder, itemData);
			}
		}
	}
}
