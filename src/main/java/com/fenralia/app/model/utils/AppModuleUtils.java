/*
 * Turns navigation entries into fragments. It picks a fragment class name from an entry's category
 * and style, looks up many categories in ModuleReferenceConfig.moduleRefence, and creates the
 * fragment by reflection with Fragment.instantiate. If creation fails, it falls back to
 * NewsListWidthBannerFragment. The argument Bundle carries either one CatalogItem or a list of
 * child CatalogItems; getCatalogChildren builds that list recursively, and getNavigateArgs
 * converts each ICatalogNav. getViewContentFragment runs a similar selection for a CatalogItem
 * that has already been built.
 */
package com.fenralia.app.model.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.reslib.enums.Nav2ParserKt;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless, with static methods only; apart from logging, the only shared input is the
 * moduleRefence map.
 */
public class AppModuleUtils {

    /**
     * 新导航的入口。
     */
    public static Fragment getNavigateFragment(Navigate navigate, int navigateIndex, Context context, int childrenCountForSubPager) {
        Fragment fragmentSub = null;
        try {
            // This default stays when the category is neither routed to the second-level
            // navigation, nor found in moduleRefence, nor type 20 with style 3.
            String className = "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment";

            // Categories other than 49 and 13 go to SecondNav when they have a second navigation
            // or more children than the threshold. With the default threshold of 1, two children
            // give SecondNav and one child falls through to the map lookup. The argument builder
            // uses the mirror condition, so SecondNav receives the "catalogs" list.
            if (!"49".equals(navigate.category) && !"13".equals(navigate.getCategory()) && (Nav2ParserKt.haveSecondNavigate(navigate) ||
                    (navigate.getCategoryChildren() != null && navigate.getCategoryChildren().size() > childrenCountForSubPager))) {
                className = "com.fenralia.app.fbnavsk.SecondNav";
            } else if (ModuleReferenceConfig.moduleRefence.containsKey(navigate.getCategory())) {
                // Category 6 is split by style: 3 gives live, 1 or 2 give the component list, 52
                // gives broadcast, 53 gives TV, and any other style uses the mapped class.
                if ("6".equals(navigate.getCategory())) {
                    if (3 == navigate.getStyle()) {
                        className = "com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment";
                    } else if (1 == navigate.getStyle() || 2 == navigate.getStyle()) {
                        className = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";
                    } else if (52 == navigate.getStyle()) {
                        className = "com.fenralia.app.appfactory.fragment.home.BroadcastFragment";
                    } else if (53 == navigate.getStyle()) {
                        className = "com.fenralia.app.appfactory.fragment.home.TVFragment";
                    } else {
                        className = ModuleReferenceConfig.moduleRefence.get(navigate.getCategory());
                    }
                } else if ("5".equals(navigate.getCategory()) && navigate.getStyle() == 3) {//短视频 - 直播
                    className = "com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib";
                } else if ("5".equals(navigate.getCategory()) && navigate.getStyle() == 4) {//短视频 - 短视频
                    className = "com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment";
                } else if ("30".equals(navigate.getCategory()) && navigate.getStyle() == 1) {//自媒体 - 风格1
                    className = "com.lanmelor.fragment.ZiMeiTi2NavType30Style1Fragment";
                } else if ("20".equals(navigate.getCategory()) && navigate.getStyle() == 3) {//类型20 - 风格3
                    className = "com.dralania.fragment.NewPoliticsListFragment";
                } else {
                    // Any other mapped category takes its class straight from moduleRefence.
                    className = ModuleReferenceConfig.moduleRefence.get(navigate.getCategory());
                }
            } else if ("20".equals(navigate.getCategory()) && navigate.getStyle() == 3) {//类型20 - 风格3
                className = "com.dralania.fragment.NewPoliticsListFragment";
            }

            try {
                // The Bundle is built with a null fragment, so it is handed to instantiate rather
                // than set afterwards.
                fragmentSub = Fragment.instantiate(context, className, setNewsFragmentCatalogArgs(navigate, null, childrenCountForSubPager));
            } catch (Exception e1) {
                try {
                    // Retries with the default list fragment and the same arguments; if that also
                    // throws, the error is swallowed and fragmentSub stays null.
                    fragmentSub = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment", setNewsFragmentCatalogArgs(navigate, null, childrenCountForSubPager));
                } catch (Exception ex) {
                }
            }
            // Only HqyNavFragment subclasses get the navigation index, and they get it after
            // construction.
            if (fragmentSub != null && fragmentSub instanceof HqyNavFragment) {
                ((HqyNavFragment) fragmentSub).navigateIndex = navigateIndex;
            }
            if (navigate != null && fragmentSub != null) {
                LogUtil.e("AppModuleUtils-getNavigateFragment->Category->" + navigate.name + navigate.getCategory() + ",,fragment->" + fragmentSub.getClass().getName());
            }
        } catch (Exception ex) {
            // Any exception in the selection, such as a null navigate, makes the method return
            // null.
            ex.printStackTrace();
            return null;
        }
        return fragmentSub;
    }

    /**
     * 新导航的入口。
     */
    public static Fragment getNavigateFragment(Navigate navigate, int navigateIndex, Context context) {
        // Uses a threshold of 1, so more than one child counts as a sub-pager.
        return getNavigateFragment(navigate, navigateIndex, context, 1);
    }

    //在getNavigateFragment方法内部调用
    public static Bundle setNewsFragmentCatalogArgs(Navigate navigate, Fragment fragment) {
        // Also sets the Bundle on the given fragment when it is non-null.
        return setNewsFragmentCatalogArgs(navigate, fragment, 1);
    }

    private static Bundle setNewsFragmentCatalogArgs(Navigate navigate, Fragment fragment, int childrenCountForSubPager) {
        Bundle args = new Bundle();
        // This flag is set only for the Politics_Choose_Object category, whichever branch follows.
        if ("Politics_Choose_Object".equals(navigate.getCategory()))
            args.putBoolean("IsStep1Choose", true);
        // Categories 49 and 13 always get a single catalog, even when they have children, which
        // matches the check in getNavigateFragment.
        if ("49".equals(navigate.category) || "13".equals(navigate.getCategory()) || (!Nav2ParserKt.haveSecondNavigate(navigate)
                && (navigate.getCategoryChildren() == null || navigate.getCategoryChildren().size() <= childrenCountForSubPager))) {
            //政务类别或没有子导航时，传入单个CatalogItem
            CatalogItem catalogItem = getNavigateArgs(navigate);
            // Single-catalog case: "catalog", "id" and "title" are set, and "catalogs" is absent.
            args.putParcelable("catalog", catalogItem);
            args.putString("id", catalogItem.getCatid());
            args.putString("title", navigate.getName());
        } else {
            // Multi-catalog case: only "title" and "catalogs" are set, so readers expecting
            // "catalog" or "id" get nothing.
            ArrayList<CatalogItem> catalogs = getCatalogChildren(navigate.getCategoryChildren());
            args.putString("title", navigate.getName());
            args.putParcelableArrayList("catalogs", catalogs);
        }
        // The whole Navigate goes into every Bundle, whichever branch ran.
        args.putSerializable("navigate", navigate);
        if (fragment != null) fragment.setArguments(args);

        return args;
    }

    //子分类获取时，在setNewsFragmentCatalogArgs方法内部调用
    public static ArrayList<CatalogItem> getCatalogChildren(List<Navigate.CategoryChildren> categoryChildren) {
        // Null input yields an empty list, never null, so callers can iterate directly.
        ArrayList<CatalogItem> catalogItems = new ArrayList<>();
        if (categoryChildren == null)
            return catalogItems;
        // Each child first gets the common fields from getNavigateArgs, then the icon size, share
        // and spider fields read from CategoryChildren.
        for (Navigate.CategoryChildren category : categoryChildren) {
            CatalogItem item = getNavigateArgs(category);
            item.setIcon_width(category.getIcon_width());
            item.setIcon_height(category.getIcon_height());
            item.setIs_share_list(category.getIs_share_list());
            item.setShare_list_url(category.getShare_list_url());
            item.setIs_spider_navigate(category.getIs_spider_navigate());

            // A null icon leaves the CatalogItem's own value untouched.
            if (category.getIcon() != null)
                item.setIcon(category.getIcon());


            // Recurses into deeper levels as far as the data goes; leaves get no catalogItems list
            // at all.
            if (category.getCategoryChildrenList() != null && category.getCategoryChildrenList().size() > 0) {
                item.setThree_navigate_string(category.getThree_navigate_string());
                ArrayList<CatalogItem> catalogItem = getCatalogChildren(category.getCategoryChildrenList());
                item.setCatalogItems(catalogItem);
            }

            catalogItems.add(item);
        }
        return catalogItems;
    }

    //把ICatalogNav转为CatalogItem
    public static CatalogItem getNavigateArgs(ICatalogNav item) {
        // Copies field by field: the id becomes catid, the category becomes catalog_type and the
        // name becomes catname. It serves both top-level Navigate entries and their children.
        CatalogItem catalogItem = new CatalogItem();
        catalogItem.setNavigate(item.getNavigate());
        catalogItem.setCatalogStyle(item.getStyle());
        catalogItem.setCatid(item.getId());
        catalogItem.setLbsNavigateDataId(item.getLbsNavigateDataId());
        catalogItem.setCatalog_type(item.getCategory());
        catalogItem.setCatname(item.getName());
        catalogItem.setLbs_ide(item.getLbs_ide());
        catalogItem.setLbsItem(item.getLbsItem());
        catalogItem.setSnavigate_type(item.getSnavigate_type());
        catalogItem.setLbsItemList(item.getLbsItemList());
        catalogItem.setAmbushArrayList(item.getAmbushList());
        catalogItem.setStyleOther(item.getStyleOther());
        catalogItem.setAfpAdCatalog(item.getAfpAdCatalog());
        catalogItem.setIs_second_navigate(item.getIs_second_navigate());
        catalogItem.setIs_select_politics_spider(item.getIs_select_politics_spider());
        catalogItem.setSecond_is_home(item.getSecond_is_home());
        catalogItem.setSecond_icon_info(item.getSecondIconInfo());
        catalogItem.setPolitics_type(item.getPolitics_type());
        catalogItem.setPolitics_identification(item.getPolitics_identification());
        catalogItem.setPolitics_class_show(item.getPolitics_class_show());
        catalogItem.setTag_name(item.getTag_name());
        return catalogItem;
    }

    /**
     * Mapped types get a class chosen from name, type, style and whether the item has children.
     * Every other type, and any choice of SecondNav, ends in NewsListWidthBannerFragment.
     * Arguments are set after instantiation.
     */
    public static Fragment getViewContentFragment(Context context, CatalogItem catalogItem) {
        Bundle args = new Bundle();
        Fragment fragmentItem = null;
        try {
            // Types missing from moduleRefence skip straight to the default at the end.
            if (ModuleReferenceConfig.moduleRefence.containsKey(catalogItem.getCatalog_type())) {
                String className;
                // The "县市区" name is checked before type, so it wins over any type or children
                // rule. A null name throws and the outer catch returns null.
                if (catalogItem.getName().equals("县市区")) {
                    className = "com.dralania.fragment.AreaNewsFragment";
                } else if ("49".equals(catalogItem.getCatalog_type()) || catalogItem.getCatalogItems() == null || catalogItem.getCatalogItems().size() <= 0) {
                    if ("6".equals(catalogItem.getCatalog_type())) {
                        if (3 == catalogItem.getCatalogStyle()) { //类型 - 直播，风格 - 分页
                            className = "com.fenralia.app.newsmodule.fragment.navlive.NavigateLiveFragment";
                        } else if (1 == catalogItem.getCatalogStyle()) { //类型 - 直播，风格 - 列表
                            className = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";
                        } else if (2 == catalogItem.getCatalogStyle()) {
                            className = "com.fenralia.app.newsmodule.fragment.component.ComponentListFragment";
                        } else if (52 == catalogItem.getCatalogStyle()) {
                            className = "com.fenralia.app.appfactory.fragment.home.BroadcastFragment";
                        } else if (53 == catalogItem.getCatalogStyle()) {
                            className = "com.fenralia.app.appfactory.fragment.home.TVFragment";
                        } else {
                            className = ModuleReferenceConfig.moduleRefence.get(catalogItem.getCatalog_type());
                        }
                    } else if ("5".equals(catalogItem.getCatalog_type()) && catalogItem.getCatalogStyle() == 3) {//短视频 - 直播
                        className = "com.torvarex.project.shanshipin.fragment.ShanShiPinProgramLib";
                    } else if ("5".equals(catalogItem.getCatalog_type()) && catalogItem.getCatalogStyle() == 4) {  //短视频 - 短视频
                        className = "com.fenralia.app.newsmodule.fragment.video.vod.SmallVideoNewsListFragment";
                    } else if ("30".equals(catalogItem.getCatalog_type()) && catalogItem.getCatalogStyle() == 1) {//自媒体 - 风格1
                        className = "com.lanmelor.fragment.ZiMeiTi2NavType30Style1Fragment";
                    } else if (catalogItem.getName().equals("县市区")) {
                        className = "com.dralania.fragment.AreaNewsFragment";
                    } else {
                        // Takes the mapped class first; type 20 with style 3 then overrides it.
                        className = ModuleReferenceConfig.moduleRefence.get(catalogItem.getCatalog_type());
                        if (catalogItem.getCatalog_type().equals("20") && catalogItem.getStyle() == 3) {//类型20 - 风格3
                            className = "com.dralania.fragment.NewPoliticsListFragment";
                        }
                    }
                } else  //有子类别，使用HammerNavigateSub
                {
                    className = "com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub";
                }
                //二级导航不在此处创建，改用下方的默认列表
                if (!"com.fenralia.app.fbnavsk.SecondNav".equals(className)) {
                    try {
                        // Created without arguments; the Bundle is filled and attached below.
                        fragmentItem = Fragment.instantiate(context, className);
                    } catch (Exception e) {
                        try {
                            fragmentItem = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
                        } catch (Exception ex) {
                            fragmentItem = null;
                        }
                    }
                    ArrayList<CatalogItem> catalogs = new ArrayList<>();
                    // The fragment sees the item both as "catalog" and as a one-element "catalogs"
                    // list.
                    catalogs.add(catalogItem);

                    if ("Politics_Choose_Object".equals(catalogItem.getCatalog_type()))
                        args.putBoolean("IsStep1Choose", true);
                    args.putParcelable("catalog", catalogItem);
                    args.putString("id", catalogItem.getCatid());
                    args.putParcelableArrayList("catalogs", catalogs);

                    fragmentItem.setArguments(args);
                    if (catalogItem != null && fragmentItem != null) {
                        LogUtil.e("AppModuleUtils-getViewContentFragment->catalog_type->" + catalogItem.getTitle() + catalogItem.getCatalog_type() + ",,fragmentItem->" + fragmentItem.getClass().getName());
                    }
                    return fragmentItem;
                }
            }
            //未找到的类型或二级导航，默认加载NewsListWidthBannerFragment
            fragmentItem = Fragment.instantiate(context, "com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment");
            args.putParcelable("catalog", catalogItem);
            args.putString("id", catalogItem.getCatid());
            fragmentItem.setArguments(args);
            if (catalogItem != null && fragmentItem != null) {
                LogUtil.e("AppModuleUtils-getViewContentFragment->catalog_type->" + catalogItem.getTitle() + catalogItem.getCatalog_type() + ",,fragment->" + fragmentItem.getClass().getName());
            }
        } catch (Exception ex) {
            // After an exception the method returns whatever fragmentItem held at that point,
            // which may be a fragment created before the failure or null.
            ex.printStackTrace();
        }
        return fragmentItem;
    }


}
