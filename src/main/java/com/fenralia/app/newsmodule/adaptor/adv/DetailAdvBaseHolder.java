/*
 * Shows a closable ad image inside a detail page, from a root view that may still be a ViewStub.
 * setAdData inflates the stub on first use, then binds the close button, the logo image and a
 * click that opens the item. The close button calls dispose, which detaches the root from its
 * parent.
 */
package com.fenralia.app.newsmodule.adaptor.adv;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DetailAdvBaseHolder extends BaseViewHolder implements View.OnClickListener {

    View adCloseBtn;
    NetImageViewX advImg;


    public DetailAdvBaseHolder(View view) {
        super(view);

    }

    public void setAdData(ArticleItem data) {

        // A ViewStub can be inflated only once, so rootView is replaced by the inflated view.
        // Later calls skip this step and look up views in the inflated tree.
        if (rootView instanceof ViewStub) {
            rootView = ((ViewStub) rootView).inflate();
        }
        adCloseBtn = Utility.findViewById(rootView, R.id.adCloseBtn);
        adCloseBtn.setOnClickListener(this);
        advImg = Utility.findViewById(rootView, R.id.advImg);
        advImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        advImg.setDefaultRes();

        advImg.load(data.getLogo());

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The item's type is overwritten with 100861 before opening, and the same code is
                // passed to OpenItemNewsHandle along with an empty CatalogItem.
                data.setType(100861);
                NewsItemClickUtils.OpenItemNewsHandle(getContext(),
                        100861, data, new CatalogItem());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void dispose() {
        // Does nothing when the root is null or already detached, so a second close has no effect.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        dispose();
        NBSActionInstrumentation.onClickEventExit();
    }
}
