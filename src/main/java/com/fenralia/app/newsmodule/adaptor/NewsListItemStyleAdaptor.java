/*
 * Routes each row of a mixed news list to a delegate adaptor for its news type. typeAdaptor builds
 * the delegate for a type on first need and keeps it in a sparse array. On every call it hands the
 * delegate this adaptor's catalog and list data, so the delegate's positions match this list.
 * Layout lookup and binding both go through it, and types without a delegate fall back to the base
 * adaptor's default style. Photo rows take their own path through setGroupImgNewsHolderData.
 */
package com.fenralia.app.newsmodule.adaptor;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.kt.TypeX;
import com.fenralia.app.newsmodule.adaptor.audio.vod.AudioVodNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.adaptor.drama.DramaListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.groupimage.GroupPhotoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTextNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.microlive.MicroLiveListAdapter;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * A channel's mixed list: each article is drawn by the adaptor of its news type (photos, video,
 * live, audio, topic, ...), news of no own style in the default style.
 */
public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    public PlayClickListener playClickListener;
    public ListView listView;
    /** set for the recommendation lists of detail pages */
    public boolean isRecommendList;
    /**
     * Delegates by news type, made lazily and reused for the life of this adaptor.
     */
    private final SparseArray<BaseNewsListStyleItemAdaptor> typeAdaptors = new SparseArray<>();

    public NewsListItemStyleAdaptor() {
    }

    public NewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    public NewsListItemStyleAdaptor(Context context, PlayClickListener playClickListener) {
        super(context);
        this.playClickListener = playClickListener;
    }

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context, catalogItem);
        this.playClickListener = playClickListener;
    }

    /** The adaptor of the type's own style, or null for the default style. */
    protected BaseNewsListStyleItemAdaptor typeAdaptor(int type) {
        BaseNewsListStyleItemAdaptor a = typeAdaptors.get(type);
        if (a == null) {
            // Live and video delegates capture playClickListener when they are first built, so
            // setting the public field afterwards doesn't reach a delegate that already exists.
            switch (type) {
                case TypeX.NEWS.NEWS: a = new ImageTextNewsListItemStyleAdaptor(mContext, catalogItem); break;
                case TypeX.NEWS.PHOTOS: a = new GroupPhotoNewsListItemStyleAdaptor(mContext, catalogItem); break;
                case TypeX.NEWS.LIVE_VIDEO:
                case TypeX.NEWS.VR_LIVE: a = new LiveNewsListItemStyleAdaptor(mContext, catalogItem, playClickListener); break;
                case TypeX.NEWS.VIDEO:
                case TypeX.NEWS.VR_VOD: a = new VideoNewsListItemStyleAdaptor(mContext, catalogItem, playClickListener); break;
                case TypeX.NEWS.LINK: a = new LinkNewsListItemStyleAdaptor(mContext, catalogItem); break;
                case TypeX.NEWS.TOPIC: a = new TopicNewsListItemStyleAdaptor(mContext, catalogItem); break;
                case TypeX.NEWS.LIVE_AUDIO:
                case TypeX.NEWS.AUDIO: a = new AudioVodNewsListItemStyleAdaptor(mContext, catalogItem); break;
                case TypeX.NEWS.MICRO_LIVE: a = new MicroLiveListAdapter(mContext, catalogItem); break;
                case TypeX.NEWS.DRAMA: a = new DramaListItemStyleAdaptor(mContext, catalogItem); break;
                // Types not listed return null without being cached, so the switch runs again on
                // each call for them.
                default: return null;
            }
            typeAdaptors.put(type, a);
        }
        // Catalog and list data are pushed on every lookup. A delegate binding position n then
        // reads the same item this adaptor holds at n, even after the list changes.
        a.catalogItem = catalogItem;
        a.setListContentData(getListContentData());
        return a;
    }

    @Override
    public int getLayoutResID(ArticleItem item) {
        BaseNewsListStyleItemAdaptor a = typeAdaptor(item.getType());
        // Layout and binding come from the same delegate. A VIDEO item gets
        // VideoNewsListItemStyleAdaptor's layout, and a type missing from the switch gets the base
        // layout.
        return a == null ? super.getLayoutResID(item) : a.getLayoutResID(item);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem, int position) {
        // The base adaptor's bind hook is redirected here with the position's view type, so
        // subclasses can override setViewHolderData alone.
        setViewHolderData(view, position, getItemViewType(position));
    }

    /** Binds the row of position; structType is its view type. */
    public void setViewHolderData(View view, int position, int structType) {
        ArticleItem item = getItem(position);
        // Photo rows go through setGroupImgNewsHolderData, which subclasses may override, instead
        // of the generic lookup.
        if (item.getType() == TypeX.NEWS.PHOTOS) {
            setGroupImgNewsHolderData(view, position, structType);
            return;
        }
        BaseNewsListStyleItemAdaptor a = typeAdaptor(item.getType());
        if (a == null) {
            // super is named explicitly to reach the base default binding, because calling the
            // overridden method would loop back into setViewHolderData.
            super.setNewsTypeViewHolderData((ViewGroup) view, item, position);
        } else {
            // The delegate gets this row as convertView along with its parent, so it binds into
            // the view this adaptor already holds.
            a.getView(position, view, (ViewGroup) view.getParent());
        }
    }

    /** Binds a photo-group row. */
    public void setGroupImgNewsHolderData(View view, int position, int viewType) {
        // The PHOTOS case of the switch always yields a delegate, so this lookup is never null.
        typeAdaptor(TypeX.NEWS.PHOTOS).getView(position, view, (ViewGroup) view.getParent());
    }
}
