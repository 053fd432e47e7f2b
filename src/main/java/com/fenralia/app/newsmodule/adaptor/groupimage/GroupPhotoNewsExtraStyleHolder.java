package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;
import android.view.ViewStub;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;

/**
 * The "extra" styles of a photo-group row: two alternative layouts, each a ViewStub until first
 * used. The list adaptor inflates a stub, then calls the matching init method to build its holder;
 * a layout that is in the row already gets its holder at once.
 */
public class GroupPhotoNewsExtraStyleHolder extends BaseExtraStyleViewHolder {
    /** the ViewStub of style 1, then the inflated layout */
    public View extraPhotoGroupStyleLayout1;
    /** the ViewStub of style 2, then the inflated layout */
    public View extraPhotoGroupStyleLayout2;

    public ExtraPhotoGroupStyle1ViewHolderTag extraPhotoGroupStyle1ViewHolderTag;
    public ExtraPhotoGroupStyle2ViewHolderTag extraPhotoGroupStyle2ViewHolderTag;

    public GroupPhotoNewsExtraStyleHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
        extraPhotoGroupStyleLayout1 = view.findViewById(R.id.extraPhotoGroupStyleLayout1);
        extraPhotoGroupStyleLayout2 = view.findViewById(R.id.extraPhotoGroupStyleLayout2);
        if (!(extraPhotoGroupStyleLayout1 instanceof ViewStub)) initExtraStyleLayout1Holder();
        if (!(extraPhotoGroupStyleLayout2 instanceof ViewStub)) initExtraStyleLayout2Holder();
    }

    /** Call after extraPhotoGroupStyleLayout1 was inflated. */
    public void initExtraStyleLayout1Holder() {
        if (extraPhotoGroupStyle1ViewHolderTag == null) {
            extraPhotoGroupStyle1ViewHolderTag = new ExtraPhotoGroupStyle1ViewHolderTag(extraPhotoGroupStyleLayout1);
            extraPhotoGroupStyle1ViewHolderTag.catalogItem = catalogItem;
        }
    }

    /** Call after extraPhotoGroupStyleLayout2 was inflated. */
    public void initExtraStyleLayout2Holder() {
        if (extraPhotoGroupStyle2ViewHolderTag == null) {
            extraPhotoGroupStyle2ViewHolderTag = new ExtraPhotoGroupStyle2ViewHolderTag(extraPhotoGroupStyleLayout2);
            extraPhotoGroupStyle2ViewHolderTag.catalogItem = catalogItem;
        }
    }
}
