/*
 * Binds a live channel cell of catalog style 1. The logo and name views are found once in the
 * constructor and filled from an ArticleItem on each bind.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;
import android.widget.TextView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;

/** Live channel cell of catalog style 1: the channel logo and its name. */
public class LiveNewsExtraStyle1LayoutHolder extends BaseExtraStyleViewHolder {
    public CornerBlurView channelLogo;
    public TextView channelName;

    public LiveNewsExtraStyle1LayoutHolder(View view) {
        super(view);
        channelLogo = view.findViewById(R.id.channelLogo);
        channelName = view.findViewById(R.id.channelName);
    }

    public void setExtraLiveStyleItemData(ArticleItem articleItem) {
        // Both views must exist in the layout, because findViewById leaves a field null for a
        // missing id and this call would then throw.
        channelLogo.load2(articleItem.getLogo());
        channelName.setText(articleItem.getTitle());
    }
}
