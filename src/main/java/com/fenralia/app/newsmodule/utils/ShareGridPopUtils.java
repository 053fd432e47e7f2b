/*
 * Opens a share-grid popup for an article and sends a tapped cell to ShareGridClickUtil with no
 * data collector. show fills the grid from initBaseShareGridData, while showPosterShare uses a
 * poster grid whose poster cell is ignored by the click listener. Each entry point casts context
 * to Activity, so callers must pass one.
 */
package com.fenralia.app.newsmodule.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.view.CustomSharePopGridWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ShareGridPopUtils {

    public static void show(final Context context, final ArticleItem articleItem, final CatalogItem catalogItem, boolean isSummary, boolean isZan, View rootView) {
        //start分享
        CustomSharePopGridWindow shareWindow = new CustomSharePopGridWindow(context);
        SBShareUtils shareUtils = new SBShareUtils();
        // The listener's position indexes the same BaseShareGridData list handed to the adapter,
        // so a cell's label and the index used by ShareGridClickHandle line up.
        AdapterView.OnItemClickListener clistener = new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                // Enter and exit calls wrap the handler so the instrumentation library can time
                // the click.
                NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);

                ShareGridClickUtil.ShareGridClickHandle(shareUtils,arg2, articleItem, catalogItem, (Activity) context,null);

                NBSActionInstrumentation.onItemClickExit();
            }
        };
        shareWindow.setShareGirdListener(clistener);
        shareUtils.initBaseShareGridData(context);
        shareWindow.setShareGridAdaptorData(shareUtils.BaseShareGridData);
        //end
        shareWindow.show((Activity) context);

    }



    public static void showPosterShare(final Context context, final ArticleItem articleItem, final CatalogItem catalogItem, boolean isSummary, boolean isZan, final SBShareUtils shareGridDataUtil, View rootView) {
        //start分享
        CustomSharePopGridWindow shareWindow = new CustomSharePopGridWindow(context);

        AdapterView.OnItemClickListener clistener = new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int arg2, long arg3) {
                NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);

                // A tap on the poster cell does nothing in this listener. Every other cell goes to
                // ShareGridClickHandle.
                if(!SBShareUtils.SharePoster.equals(shareGridDataUtil.BaseShareGridData.get(arg2).label))
                    ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil,arg2, articleItem, catalogItem, (Activity) context, null);

                NBSActionInstrumentation.onItemClickExit();
            }
        };
        shareWindow.setShareGirdListener(clistener);
        shareWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        //end
        shareWindow.show((Activity) context);
    }

    /**
     * Builds the poster grid with initPostShareGrid and then delegates to the overload that takes
     * a prepared SBShareUtils.
     */
    public static void showPosterShare(final Context context, final ArticleItem articleItem, final CatalogItem catalogItem, boolean isSummary, boolean isZan,  View rootView) {
        SBShareUtils shareUtils = new SBShareUtils();

        shareUtils.initPostShareGrid(context);
        showPosterShare(context, articleItem, catalogItem, isSummary, isZan, shareUtils, rootView);
    }
}
