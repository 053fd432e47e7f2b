/*
 * Shows articles as text-only rows by reusing the link-news adaptor with its own holder subclass.
 * The row view's tag caches a LinkNewsDefaultStyleHolderTagX, which binds through the link holder,
 * then hides the logo and lets the text area wrap its content. The holder also reports a fixed
 * list style rather than one from server config.
 */
package com.fenralia.app.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsDefaultStyleHolderTag;
import com.fenralia.app.newsmodule.adaptor.link.LinkNewsListItemStyleAdaptor;

public class PlainTextAdapter extends LinkNewsListItemStyleAdaptor {
    public PlainTextAdapter(Context context) {
        super(context);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup itemView, ArticleItem articleItem, int position) {
        LinkNewsDefaultStyleHolderTagX holderTag = (LinkNewsDefaultStyleHolderTagX) itemView.getTag();
        if (holderTag == null) {
            holderTag = new LinkNewsDefaultStyleHolderTagX(itemView, catalogItem);
            itemView.setTag(holderTag);
        }
        // Unlike the image-text adaptor, a missing show switch hides comments here, and left-image
        // mode is always off.
        boolean showComment = articleItem.mShowSwitch == null ? false : articleItem.mShowSwitch.allowShowComment;
        holderTag.setBaseNewsItemData(itemView, articleItem, showComment,false);
    }

    @Override
    public int getLayoutResID() {

        return R.layout.aappfactory_itemliststyle_basedefaultstyle;
    }

    class LinkNewsDefaultStyleHolderTagX extends LinkNewsDefaultStyleHolderTag {
        public LinkNewsDefaultStyleHolderTagX(View itemView, CatalogItem catalogItem) {
            super(itemView, catalogItem);
        }

        @Override
        public void setBaseNewsItemData(ViewGroup view, ArticleItem articleItem, boolean showComment,boolean isLeftImgMode) {
            super.setBaseNewsItemData(view, articleItem, showComment,isLeftImgMode);

            // The logo and text height are reset after every base bind, so recycled rows end in
            // the same state whatever the base call set.
            logoLayout.setVisibility(View.GONE);
            // Changing the height in the existing LayoutParams does not by itself start a layout
            // pass, hence the requestLayout call.
            txtLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            txtLayout.requestLayout();

        }

        @Override
        public String getNewsTypeListStyle(Context context) {
            // Fixed value, so this holder's list style never follows server config.
            return "3";
        }
    }
}
