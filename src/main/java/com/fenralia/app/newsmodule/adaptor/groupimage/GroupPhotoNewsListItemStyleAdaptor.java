/*
 * Picks and fills one of several group-photo layouts for each news row in a list adapter.
 * setNewsTypeViewHolderData reuses or creates a PhotoImageNewsViewHolder on the row, then
 * setViewHolderData picks a path. A positive catalog style goes to setExtraStyle; otherwise a CMS
 * field style is tried first, and setBaseStyle is the fallback. Lazily inflated sub-layouts are
 * swapped in for their ViewStubs on first use. When the catalog style is 3, notifyDataSetChanged
 * and notifyDataSetInvalidated first stamp each item's extendField with a rotating child style,
 * which setExtraStyle later reads.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * 组图组件
 */
public class GroupPhotoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
	public GroupPhotoNewsListItemStyleAdaptor() {
	}

	public GroupPhotoNewsListItemStyleAdaptor(Context context) {
		super(context);
	}

	public GroupPhotoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
		super(context, catalogItem);
	}

	@Override
	protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem newsItem, int position) {
		// The holder is kept as the row's tag, so a recycled row skips the findViewById work done
		// in the holder constructor.
		PhotoImageNewsViewHolder tag = (PhotoImageNewsViewHolder) convertView.getTag();
		if (tag == null) {
			tag = new PhotoImageNewsViewHolder(convertView,catalogItem);
			convertView.setTag(tag);
		}

		setViewHolderData(convertView,tag, newsItem);
	}

	/**
	 * 设置holder数据 包括CMS和非CMS数据
	 *
	 * @param stubView
	 * @param holder
	 * @param articleItem
	 */
	public void setViewHolderData(View stubView, PhotoImageNewsViewHolder holder, ArticleItem articleItem) {
		// Recycled rows may still show the CMS or big-image layout from an earlier item, so both
		// are hidden before a new path is chosen.
		holder.cmsFieldStyleHolder.hide();
		holder.photoBigImgHolder.hide();
		//根据CMS--》额外类型

		int extraStyle = 0;
		// Without a catalog the extra style stays 0, which forces the CMS or default path below.
		if (catalogItem != null) {
			extraStyle = catalogItem.getCatalogStyle();
		}

		Log.e("sunyinchuanbisheng:%%%","extraStyle:"+extraStyle);

		//设置额外自义定类型
		if (100864 != articleItem.getType()) {
			if (extraStyle > 0) {
				setExtraStyle(holder, articleItem, extraStyle);
			} else {
				Log.e("sunyinchuanbisheng&/:",articleItem.toString());
				// A CMS style is used only if setCMSFieldStyle reports success; on false, control
				// falls through to the default style.
				if (articleItem.hasCmsCustomStyle()) {
					//设置CMS自义定类型
					if (holder.cmsFieldStyleHolder.setCMSFieldStyle(articleItem)) {
						Log.e("sunyinchuanbisheng&:",articleItem.toString());
						return;
					}

				}

				Log.e("sunyinchuanbishengXX:", "有吗:"+articleItem.getCmsCustomStyle().getType());
				// Comments show only when the item carries a show switch and that switch allows
				// them; a missing switch means no comments.
				showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
				Log.e("sunyinchuanbishengXX:", "showComment"+showComment);
				//设置默认样式类型
				setBaseStyle(holder, articleItem, showComment);
			}

		}
	}

	/**
	 * 设置额外自义定类型
	 *
	 * @param holder
	 * @param articleItem
	 * @param extraStyle
	 */
	public void setExtraStyle(PhotoImageNewsViewHolder holder, ArticleItem articleItem, int extraStyle) {
		// The extra container is shown, but all its children are hidden first, so only the
		// sub-layout picked below becomes visible.
		holder.extraPhotoGroupStyle.setVisibility(View.VISIBLE);

		//隐藏不同列表组件
		holder.hideExtraStyleAllChildView();
		holder.defaultPhotoGroupStyle.setVisibility(View.GONE);

		// Catalog style 1 and 2 pick layout 1 or 2 with comments, and 4 picks layout 1 without
		// comments. Any value other than 1 to 4 falls back to the default style with comments
		// forced on.
		if (extraStyle == 1) {
			setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, true);
		} else if (extraStyle == 2) {
			setPhotoGroupExtraStyle2(holder.extraStyleHolder, articleItem, true);
		} else if (extraStyle == 3) {
			//栏目列表只配置了类型--》从extendfield取出子样式
			GroupImgItemExtendsType childExtraStyle = (GroupImgItemExtendsType) articleItem.extendField;
			if (childExtraStyle != null) {

				switch (childExtraStyle.type) {
					case 1:
						setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, true);
						break;
					case 2:
						setPhotoGroupExtraStyle2(holder.extraStyleHolder, articleItem, true);
						break;
					case 3:
						setPhotoGroupExtraStyle2(holder.extraStyleHolder, articleItem, false);
						break;
					case 4:
						setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, false);
						break;
				}

			} else {
				//设置默认样式
				showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
				setBaseStyle(holder, articleItem, showComment);
			}

		} else if (extraStyle == 4) {
			setPhotoGroupExtraStyle1(holder.extraStyleHolder, articleItem, false);
		} else { //其他类型 默认样式 全部展示
			setBaseStyle(holder, articleItem, true);

		}
	}

	/**
	 * 设置普通样式
	 *
	 * @param holder
	 * @param articleItem
	 * @param openCommentData 是否开启评论
	 */
	public void setBaseStyle(PhotoImageNewsViewHolder holder, ArticleItem articleItem, boolean openCommentData) {
		// The default and extra containers are exclusive, and every default child is hidden so a
		// recycled row shows only the branch picked below.
		holder.extraPhotoGroupStyle.setVisibility(View.GONE);
		holder.defaultPhotoGroupStyle.setVisibility(View.VISIBLE);
		holder.hideDefaultStyleAllChildView();

		Log.e("sunyinchuanbisheng!!",""+getNewsTypeListStyle());
		//判断列表样式类型
		if ("3".equals(getNewsTypeListStyle())) {

			// With list style "3", a CMS custom style type of 0 gives the single-image layout, and
			// any other type gives the multi-image title-only layout.
			if ("3".equals(getNewsTypeListStyle())&&articleItem.getCmsCustomStyle().getType() == 0 ){
				// Inflate replaces the ViewStub in the field, so this check is true only on first
				// use. The single-image holder must be built right after, because
				// setBaseNewsItemData reads defaultSingleImgStyleHolder.
				if (holder.basePhotoGroupSingleImgLayout instanceof ViewStub) {
					holder.basePhotoGroupSingleImgLayout = ((ViewStub) holder.basePhotoGroupSingleImgLayout).inflate();
					holder.initSingleImgLayoutHolder(catalogItem);
				}
				setBaseNewsItemData((ViewGroup) holder.basePhotoGroupSingleImgLayout, holder.defaultSingleImgStyleHolder, articleItem);

			}else {
				setPhotoGroupBaseStyleOnlyTitle(articleItem, holder);
			}

		} else if (!isEssenceList&&(this.catalogItem == null || !"37".equals(this.catalogItem.getCatalog_type())) &&"4".equals(getNewsTypeListStyle())) {

			//百分比大图
			setPercentBigImageStyle(holder.photoBigImgHolder, articleItem);
			Log.e("sunyinchuanbisheng!！!",""+getNewsTypeListStyle());
		} else {
			//设置样式 一张图
			if (holder.basePhotoGroupSingleImgLayout instanceof ViewStub) {
				holder.basePhotoGroupSingleImgLayout = ((ViewStub) holder.basePhotoGroupSingleImgLayout).inflate();
				holder.initSingleImgLayoutHolder(catalogItem);
			}
			Log.e("sunyinchuanbisheng???",""+ getNewsTypeListStyle());
			setBaseNewsItemData((ViewGroup) holder.basePhotoGroupSingleImgLayout, holder.defaultSingleImgStyleHolder, articleItem);

		}
	}

	/**
	 * 设置样式1
	 *
	 * @param holder
	 * @param articleItem
	 * @param showComment
	 */
	public void setPhotoGroupExtraStyle1(GroupPhotoNewsExtraStyleHolder holder, ArticleItem articleItem, boolean showComment) {
		// ViewStub.inflate makes the new layout visible. A layout that was already inflated must
		// be shown again here, because hideExtraStyleAllChildView hid it.
		if (holder.extraPhotoGroupStyleLayout1 instanceof ViewStub) {
			holder.extraPhotoGroupStyleLayout1 = ((ViewStub) holder.extraPhotoGroupStyleLayout1).inflate();
			holder.initExtraStyleLayout1Holder();
		} else {
			holder.extraPhotoGroupStyleLayout1.setVisibility(View.VISIBLE);
		}

		holder.extraPhotoGroupStyle1ViewHolderTag.setPhotoGroupExtraStyle(mContext, articleItem, showComment);
	}

	/**
	 * 设置样式2
	 *
	 * @param holder
	 * @param articleItem
	 * @param showComment
	 */
	public void setPhotoGroupExtraStyle2(GroupPhotoNewsExtraStyleHolder holder, ArticleItem articleItem, boolean showComment) {
		if (holder.extraPhotoGroupStyleLayout2 instanceof ViewStub) {
			holder.extraPhotoGroupStyleLayout2 = ((ViewStub) holder.extraPhotoGroupStyleLayout2).inflate();
			holder.initExtraStyleLayout2Holder();
		} else {
			holder.extraPhotoGroupStyleLayout2.setVisibility(View.VISIBLE);
		}
		holder.extraPhotoGroupStyle2ViewHolderTag.setPhotoGroupExtraStyle(mContext, articleItem, showComment);
	}

	/**
	 * 设置样式base多图样式,只显示标题
	 *
	 * @param articleItem
	 * @param holder
	 */
	public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem articleItem, PhotoImageNewsViewHolder holder) {
		if (holder.basePhotoGroupMutilpleImgLayout instanceof ViewStub) {
			// On first use the multi-image stub is inflated and its holder is built, since the
			// next call reads defaultStyle4MutipleImgModeHolder.
			holder.basePhotoGroupMutilpleImgLayout = ((ViewStub) holder.basePhotoGroupMutilpleImgLayout).inflate();
			holder.initMutipleImgHolder(catalogItem);
		}
		holder.basePhotoGroupMutilpleImgLayout.setVisibility(View.VISIBLE);

		showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
		Log.e("sunyinchuanbishengxin","showComment:"+showComment);
		holder.defaultStyle4MutipleImgModeHolder.setPhotoGroupBaseStyleOnlyTitle(articleItem, mContext, showComment);
	}

	/**
	 * 百分比大图
	 *
	 * @param holder
	 * @param articleItem
	 */
	public void setPercentBigImageStyle(PhotoBigImgHolder holder, ArticleItem articleItem) {
		holder.setCMSStyleItemData(articleItem);
	}

	/**
	 * 设置基础新闻数据
	 *
	 * @param rootView
	 * @param holder
	 * @param articleItem
	 */
	public void setBaseNewsItemDatas(View rootView, NewsListViewBaseStyleHolder holder, ArticleItem articleItem) {
		if (articleItem == null)
			return;
		Log.e("sunyinchuanbisheng!!","测试图集呢b"+(holder==null)+"A:"+(rootView==null)+"C:"+(articleItem==null));
		//评论开关存在且为true时才显示评论数据
		showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;

		holder.setBaseNewsItemDatas(rootView, articleItem, false, true);

	}

	@Override
	public void setBaseNewsItemData(ViewGroup convertView, NewsListViewBaseStyleHolder holder, ArticleItem articleItem) {
		if (articleItem == null)
			return;

		//评论开关存在且为true时才显示评论数据
		showComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowComment;
		// The comment flag comes from the item's switch, and the left-image flag comes from the
		// adapter's isLeftImgMode.
		holder.setBaseNewsItemData(convertView, articleItem, showComment, isLeftImgMode);

	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_itemliststyle_group_photo_collection;
	}

	@Override
	public void notifyDataSetChanged() {
		// Child styles are stamped onto the items before the base adapter refreshes, so the rows
		// it redraws can read them.
		setExtraStyleExtendField();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		setExtraStyleExtendField();
		super.notifyDataSetInvalidated();
	}

	/**
	 * 初始化组图样式
	 */
	public void setExtraStyleExtendField() {
		// 号外类型
		int extraStyle = 0;
		if (catalogItem != null) {
			extraStyle = catalogItem.getCatalogStyle();
		}

		// Only catalog style 3 reads child styles from extendField, so any other style leaves the
		// items untouched.
		if (extraStyle != 3)
			return;
		int typeIndex = 0;
		int startIndex = 0;
		for (int i = 0; i < getCount(); i++) {
			ArticleItem articleItem = getItem(i);
			// Items of type 100861 are skipped and not counted. For types [100861, a, b, c, d, e],
			// a to d get TypeReflected[0..3] and e gets TypeReflected[0] again.
			if (articleItem.getType() == 100861) {
				startIndex++;
				continue;
			}

			int position = i - startIndex;

			GroupImgItemExtendsType extendType = (GroupImgItemExtendsType) articleItem.extendField;
			// An existing extendField is reused and only its type is overwritten. A null one is
			// replaced with a new object.
			extendType = extendType == null ? new GroupImgItemExtendsType() : extendType;
			if (position % 4 == 0) {
				typeIndex = 0;
			}
			extendType.type = GroupImgItemExtendsType.TypeReflected[typeIndex];
			articleItem.extendField = extendType;
			typeIndex++;
		}

	}

	/**
	 * 返回列表的样式
	 * @return
	 */
	public String getNewsTypeListStyle() {
		// The style is read from the server config on every call, so a change in that config
		// applies at the next bind.
		return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_images();
	}
}
