/*
 * Turns a list of detail-page component descriptors into views. addComponentList walks the list in
 * order and switches on each item's widget code. For most codes it builds the matching view, gives
 * it the article id, the item and the caller's type, and appends it to the container. Widget 1006
 * instead hides the container and puts a live list fragment in its own area of the activity.
 * Widget 1009 builds a share panel whose clicks are forwarded by reflection to args[0]. The
 * varargs carry extras whose meaning depends on the widget code, and every appended view except
 * the share panel fades in after a delay.
 */
package com.fenralia.app.newsmodule.newsdetail_component;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveLookBackView;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentRecommendNewsView;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentRelatedNewsView;
import com.fenralia.app.newsmodule.newsdetail_component.comment.CommentComponent;
import com.fenralia.app.newsmodule.newsdetail_component.comment.RelativeBaoLiao;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.view.PartVideoIntroduction;
import com.fenralia.app.newsmodule.view.RelatedVideoGrid;
import com.fenralia.app.newsmodule.view.RelatedVideoH;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.share.utils.ShareGridDataUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailComponentUtils {
    final static String TAG = NewsDetailComponentUtils.class.getSimpleName();

    /**
     * Appends components to vg in list order, so the list order is the on-page order. A null list
     * or context adds nothing, and null entries and widget codes with no case are skipped. An
     * exception while handling one item, such as a null articleItem or a missing or mistyped args
     * entry, is caught by the outer try. It stops every item after it, while views already added
     * stay. args[0] is read by 1006 and 1009, and args[1] and args[2] by 1015.
     */
    public static void addComponentList(ViewGroup vg, ArrayList<ComponentItem> componentList, ArticleItem articleItem, Context context, FragmentManager fragmentManager, int type, Object... args) {
        try {
            if (componentList == null || context == null) {
                return;
            }
            for (int i = 0; i < componentList.size(); i++) {
                // Stays null for widgets that add no view or match no case, which keeps them out
                // of the fade-in below.
                View componentView = null;
                if (componentList.get(i) == null) continue;
                switch (componentList.get(i).getWidget()) {
                    case 1001:
                        ComponentRelatedNewsView componentRelatedNewsView = new ComponentRelatedNewsView(context);
                        componentView = componentRelatedNewsView;
                        componentRelatedNewsView.showSwitch = articleItem.mShowSwitch;
                        componentRelatedNewsView.setData(articleItem.getId() + "", componentList.get(i), type);
                        vg.addView(componentRelatedNewsView);
                        break;
                    case 1002:
                        RelatedVideoGrid relatedVideoGrid = new RelatedVideoGrid(context);
                        componentView = relatedVideoGrid;
                        relatedVideoGrid.setData(articleItem.getId() + "", componentList.get(i), type);
                        vg.addView(relatedVideoGrid);
                        break;
                    case 1003:
                        RelatedVideoH relatedVideoH = new RelatedVideoH(context);
                        componentView = relatedVideoH;
                        relatedVideoH.setData( articleItem.getId() + "", componentList.get(i), type);
                        vg.addView(relatedVideoH);
                        break;
                    case 1004:
                    case 1005:
                    case 1011:
                    case 1012:
                        // 评论
                        CommentComponent commentComponent = new CommentComponent(context, fragmentManager, type);
                        componentView = commentComponent;
                        commentComponent.setDetailComponent(articleItem, componentList.get(i));
                        vg.addView(commentComponent);
                        break;
                    case 1006:
                        // 直播列表组件
                        vg.setVisibility(View.GONE);
                        ComponentLiveListFragment componentLiveListFragment = new ComponentLiveListFragment();
                        // args[0] must be a GetProgramData here; with no args or another type, the
                        // index or the cast throws and the outer catch ends the loop.
                        componentLiveListFragment.programGetHandle = (ComponentLiveListFragment.GetProgramData) args[0];
                        Bundle bundle = new Bundle();
                        bundle.putString("componentId", componentList.get(i).getId() + "");
                        bundle.putString("article_id", articleItem.getId() + "");

                        // needPay is true for any non-empty goods id; an empty or null one gives
                        // false.
                        boolean needPay = !TextUtils.isEmpty(articleItem.getGoodsID());
                        bundle.putBoolean("needPay", needPay);
                        bundle.putString("vid", articleItem.getVid());
                        bundle.putString("channelName", articleItem.getTitle());

                        componentLiveListFragment.setArguments(bundle);
                        // The decor-view lookups assume context is an Activity whose layout has
                        // liveListContent and scrollContent; the live list area is shown and the
                        // scroll area hidden before the fragment is placed.
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        try {
                            ((Activity) context).getWindow().getDecorView().findViewById(R.id.liveListContent).setVisibility(View.VISIBLE);
                            ((Activity) context).getWindow().getDecorView().findViewById(R.id.scrollContent).setVisibility(View.GONE);
                            beginTransaction.replace(R.id.liveListContent, componentLiveListFragment, "ComponentLiveListFragment");
                            beginTransaction.show(componentLiveListFragment);
                            // commitNowAllowingStateLoss runs the transaction at once and does not
                            // throw if the activity state is already saved; failures here are
                            // caught locally, so later components are still processed.
                            beginTransaction.commitNowAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // No componentView is set, so nothing is faded in for this case.
                        break;
                    case 1007:
                    case 1013:
                        // 直播 / 点播回看组件
                        ComponentLiveLookBackView componentLiveLookBackView = new ComponentLiveLookBackView(context, componentList.get(i).getWidget());
                        componentView = componentLiveLookBackView;
                        componentLiveLookBackView.setData(articleItem.getId() + "", componentList.get(i), articleItem.getVid(), type);
                        vg.addView(componentLiveLookBackView);
                        break;
                    case 1008:
                    case 1014:
                        // Articles of type 1 get no introduction; continue goes straight to the
                        // next item and bypasses the fade-in.
                        if (articleItem.getType() == 1) {
                            continue;
                        }
                        PartVideoIntroduction partVideoIntroductionView = new PartVideoIntroduction(context);
                        partVideoIntroductionView.setData(articleItem, componentList.get(i));
                        componentView = partVideoIntroductionView;
                        vg.addView(partVideoIntroductionView);
                        break;

                    case 1009:
                        ShareGridDataUtil shareGridDataUtil = new SBShareUtils();
                        shareGridDataUtil.initAllowedGridData(context);
                        final List<ShareGridItem> shareGridItems = shareGridDataUtil.getAllowedShareGridData();
                        // An empty share list skips only the share component; later components are
                        // still added.
                        if (shareGridItems == null || shareGridItems.isEmpty()) {
                            continue;
                        }

                        ComponentItem componentItem1 = componentList.get(i);
                        // text_align ends as 1 only when it is 1; every other value, such as 0 or
                        // 3, becomes 2 after the second ternary.
                        int topLocation = componentItem1.text_align;
                        topLocation = (topLocation == 2 ? 2 : topLocation);
                        topLocation = (topLocation == 1 ? 1 : 2);


                        // title_type reaches setTopType with the same value it had, whatever that
                        // is.
                        int topType = componentItem1.title_type;
                        topType = (topType == 1 ? 1 : topType);
                        topType = (topType == 2 ? 2 : topType);
                        topType = (topType == 3 ? 3 : topType);

                        String title = componentItem1.getTitle();
                        // build() returns the view that is appended; because componentView stays
                        // null for this case, the share panel shows at once without the fade-in.
                        ShareComponent shareComponent = new ShareComponent(context);
                        vg.addView(shareComponent.setTopType(topType)
                                .setTopLocation(topLocation)
                                .setTargetText(title)
                                .setTargetImageUrl(title)
                                .setShareGridAdaptorData(shareGridItems)
                                .setOnItemClickInfoListener(new ShareComponent.ItemClickInfoListener() {
                                    @Override
                                    public void onItemClicked(AdapterView<?> parent, View view, int position, long id, ShareGridItem itemData) {
                                        // A click does nothing when the caller passed no args.
                                        if (args.length == 0) {
                                            return;
                                        }
                                        // The listener captures args, so the target is whatever
                                        // args[0] was when addComponentList ran.
                                        Object target = args[0];
                                        if (target != null) {
                                            Class clz = target.getClass();
                                            // getMethods lists public methods, inherited ones
                                            // included, in no guaranteed order; the first method
                                            // carrying AdapterViewItemClicked whose invoke
                                            // succeeds handles the click and ends the search.
                                            Method[] methods = clz.getMethods();
                                            for (Method method : methods) {
                                                method.setAccessible(true);
                                                ShareComponent.AdapterViewItemClicked annotation = method.getAnnotation(ShareComponent.AdapterViewItemClicked.class);
                                                if (annotation != null) {
                                                    Log.i(TAG, "annotation has " + annotation);
                                                    try {
                                                        // The annotated method must accept (AdapterView,
                                                        // View, int, long, ShareGridItem); if invoke throws,
                                                        // the stack trace is printed and the search moves on
                                                        // to the next annotated method.
                                                        method.invoke(target, parent, view, position, id, itemData);
                                                        return;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }

                                        return;
                                    }
                                })
                                .build());
                        break;

                    case 1010:
                        ComponentRecommendNewsView componentRecommendNewsView = new ComponentRecommendNewsView(context);
                        componentView = componentRecommendNewsView;
                        componentRecommendNewsView.showSwitch = articleItem.mShowSwitch;
                        componentRecommendNewsView.setData(articleItem.getId() + "", componentList.get(i), type);
                        vg.addView(componentRecommendNewsView);
                        break;

                    case 1015:
                        // args[2] is used as a View only when it is present and of that type;
                        // otherwise null is passed.
                        RelativeBaoLiao relativeBaoLiao = new RelativeBaoLiao(context, (args.length > 2 && args[2] instanceof View) ? (View) args[2] : null);
                        // args[1] becomes the tab id via String.valueOf, so a null entry gives
                        // "null" and a missing one gives an empty string.
                        String tabID = args.length > 1 ? String.valueOf(args[1]) : "";
                        relativeBaoLiao.bindData(articleItem, componentList.get(i), tabID);
                        componentView = relativeBaoLiao;
                        vg.addView(componentView);
                        break;

                }
                // Each added view starts fully transparent and animates alpha to 1 after an 800 ms
                // delay, over the animator's default duration.
                if (componentView != null) {
                    componentView.setAlpha(0);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(componentView, "alpha", 1);
                    objectAnimator.setStartDelay(800);
                    objectAnimator.start();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, e.toString());
        }

    }

}
