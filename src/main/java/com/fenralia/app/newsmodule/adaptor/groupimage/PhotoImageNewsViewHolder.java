/*
 * Looks up the container views of a group-photo row once and keeps them public for the adapter to
 * toggle. The single-image and multi-image slots start as ViewStubs. The adapter swaps in the
 * inflated view and then calls initSingleImgLayoutHolder or initMutipleImgHolder to build their
 * holders. Each sub-holder is stored as its view's tag, so a view that is already set up keeps its
 * existing holder. The two hide methods clear one container's children before a single branch is
 * shown.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.utils.spider.SpiderObserver;

/**
 * 新闻图集
 */
public class PhotoImageNewsViewHolder extends BaseCollectionStyleHolder implements SpiderObserver {


    /**
     * The two top containers: the default group for single-image, multi-image and big-image
     * layouts, and the extra group for extra styles 1 and 2.
     */
    public View
            defaultPhotoGroupStyle,
            extraPhotoGroupStyle;

    /**
     * 默认图集样式 ViewStub 按需加载
     **/
    public View
            basePhotoGroupSingleImgLayout, basePhotoGroupMutilpleImgLayout, baseImgTxtLayout;

    //默认样式下子类型
    public NewsListViewBaseStyleHolder
            defaultStyleHolder,
            defaultSingleImgStyleHolder;
    //默认样式下多图
    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder defaultStyle4MutipleImgModeHolder;

    //额外自定义处理的布局组件
    public GroupPhotoNewsExtraStyleHolder extraStyleHolder;

    /**
     * 图集加载布局
     */
    public View extraImgTxtStyle, defaultImgTxtStyle;

    /**
     * Built for every row, though only the CMS path fills it. The adapter hides it at the start of
     * each bind.
     */
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public PhotoBigImgHolder photoBigImgHolder;

    /**
     * Every lookup depends on the row layout that the adapter inflates, and findViewById runs once
     * per row view.
     */
    public PhotoImageNewsViewHolder(View rootView, CatalogItem catalogItem) {
        super(rootView, catalogItem);

        /**
         * 第一种样式
         */
        defaultPhotoGroupStyle = rootView.findViewById(R.id.defaultPhotoGroupStyle);

        //第二种样式
        photoBigImgHolder = new PhotoBigImgHolder(rootView.findViewById(R.id.bigImagePercent),catalogItem);

        //第三种pic动态倒入
        basePhotoGroupSingleImgLayout = rootView.findViewById(R.id.basePhotoGroupSingleImgLayout);

        //第四种
        basePhotoGroupMutilpleImgLayout = rootView.findViewById(R.id.basePhotoGroupMutilpleImgLayout);

        baseImgTxtLayout = rootView.findViewById(R.id.baseImgTxtLayout);

        /**
         * 图集加载布局 最新滴两个样式
         */
        extraPhotoGroupStyle = rootView.findViewById(R.id.extraPhotoGroupStyle);
        // The extra holder is kept as its view's tag, so it is built only when that view has no
        // tag. Either way the field is read back from the tag.
        if(extraPhotoGroupStyle.getTag()==null){
            extraStyleHolder = new GroupPhotoNewsExtraStyleHolder(extraPhotoGroupStyle,catalogItem);
            extraPhotoGroupStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (GroupPhotoNewsExtraStyleHolder) extraPhotoGroupStyle.getTag();

        /**
         * 自定义样式
         */
        cmsFieldStyleHolder = new CMSFieldStyleHolder(rootView.findViewById(R.id.cmsStyleCollection),null,catalogItem);
    }

    /**
     * Must be called only after the stub is inflated, because it casts the inflated view's tag to
     * GroupPhotoDefaultStyleHolder.
     */
    public void initSingleImgLayoutHolder(CatalogItem catalogItem) {
        if (this.basePhotoGroupSingleImgLayout.getTag() == null) {
            defaultSingleImgStyleHolder = new GroupPhotoDefaultStyleHolder(this.basePhotoGroupSingleImgLayout,catalogItem);
            this.basePhotoGroupSingleImgLayout.setTag(defaultSingleImgStyleHolder);
        }
        defaultSingleImgStyleHolder = (GroupPhotoDefaultStyleHolder) this.basePhotoGroupSingleImgLayout.getTag();

        Log.e("defaultStyleHolder：",""+(defaultStyleHolder!=null));
    }

    public void initMutipleImgHolder(CatalogItem catalogItem) {
        if (basePhotoGroupMutilpleImgLayout.getTag() == null) {
            defaultStyle4MutipleImgModeHolder = new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(this.basePhotoGroupMutilpleImgLayout,catalogItem);
            basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
        }
        defaultStyle4MutipleImgModeHolder = (GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) basePhotoGroupMutilpleImgLayout.getTag();
    }

    /**
     * Both hide loops assume the containers are ViewGroups. They only change visibility and never
     * remove views, so the inflated layouts are kept for reuse.
     */
    public void hideDefaultStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) defaultPhotoGroupStyle).getChildCount(); i++) {
            ((ViewGroup) defaultPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraPhotoGroupStyle).getChildCount(); i++) {
            ((ViewGroup) extraPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    /**
     * 释放无用变量
     */
    @Override
    public void destroy(){

        // Null checks are needed because the single-image holder exists only after its stub has
        // been inflated.
        if (cmsFieldStyleHolder != null) {
            cmsFieldStyleHolder.destroy();
        }

        if(defaultSingleImgStyleHolder!=null){
            defaultSingleImgStyleHolder.destroy();
        }
        if(photoBigImgHolder!=null){
            photoBigImgHolder.destroy();
        }


    }
}
