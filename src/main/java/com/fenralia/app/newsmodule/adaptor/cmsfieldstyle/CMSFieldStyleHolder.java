/*
 * Lays out a section entry in one of several custom styles. getView builds six child holders, each
 * on its own sub-layout of the root view. setCMSFieldStyle reads the article's custom style type
 * and forwards the article to the matching holder. It returns true only when a holder took the
 * article. The constructor stores this holder as the root view's tag.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.util.Log;
import android.view.View;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.topic.TopicHorionalPullMoreHolder;
import com.fenralia.app.newsmodule.adaptor.topic.TopicNewsHorizonalStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

//此类的用意是 以自定义样式来布局 版块
public class CMSFieldStyleHolder extends BaseCMSStyleTag {
    //样式3 只有文字
    CMSFieldOnlyTitleTag cmsFieldOnlyTitleTag;
    //样式2  三图
    CMSFieldMultipleStyleTag cmsFieldMultipleStyleTag;
    //样式1 大图
    CMSFieldBigImgTag cmsFieldBigImgTag;
    //样式4 单个小图
    CMSFieldOnlyImgTag cmsFieldOnlyImgTag;
    //样式5 滚轴（横向滑动拉到最后展示加载更多)
    TopicHorionalPullMoreHolder topicHorionalPullMoreHolder;
    //样式6 滚轴（横向滑动拉到最右展示一个查看更多)
    TopicNewsHorizonalStyleHolder smallSpecialTopicHolder;
    /**
     * When false, setCMSFieldStyle skips inflate(). The six child holders must then already exist
     * from an earlier call, or no style matches.
     */
    public boolean  needInflate =true;
    private CatalogItem catalogItem;
    private PlayClickListener playerListener;

    public CMSFieldStyleHolder(View view, PlayClickListener l, CatalogItem catalogItem) {
        super(view, catalogItem);
        this.catalogItem = catalogItem;

        // Anything holding the root view can get this holder back through getTag().
        view.setTag(this);
        this.playerListener = l;
    }

    //设置自定义样式

    //  customStyleType 自定义样式类型(1:大图 2:三图 3 文章标题 4 单个小图 5 滚轴(滑动到最后加载更多) 6 滚轴(滑动到最右面加载更多)  7 带标题一般样式 11 大图)
    public boolean setCMSFieldStyle(ArticleItem articleItem) {

        // A null article, a missing custom style or type 0 means there is no custom style, and the
        // method reports false without inflating.
        if (articleItem == null || articleItem.getCmsCustomStyle() == null || articleItem.getCmsCustomStyle().getType() == 0) {
            return false;
        }
        CMSStyleItemHandle styleItemHandle = null;
        if (needInflate)
        inflate();
        // Types 1 and 7 share the big-image holder. A type outside 1 to 7 leaves styleItemHandle
        // null, except 11, which is handled below.
        switch (articleItem.getCmsCustomStyle().getType()) {
            case 1:
            case 7:
                styleItemHandle = cmsFieldBigImgTag;
                break;
            case 2:
                styleItemHandle = cmsFieldMultipleStyleTag;
                break;
            case 3:
                styleItemHandle = cmsFieldOnlyTitleTag;
                break;
            case 4:
                styleItemHandle = cmsFieldOnlyImgTag;
                break;
            case 5:
                styleItemHandle = topicHorionalPullMoreHolder;
                break;
            case 6:
                styleItemHandle = smallSpecialTopicHolder;
                break;
            default:
                break;
        }

        // Type 11 falls to the default case above and is mapped to the big-image holder here. For
        // example, type 11 gives null from the switch and then cmsFieldBigImgTag.
        if (articleItem.getCmsCustomStyle().getType() == 11) {
            styleItemHandle = cmsFieldBigImgTag;
        }

        // The handle is also null when the child holder fields were never assigned by getView. In
        // that case the article is not shown and false is returned.
        if (styleItemHandle != null) {
            styleItemHandle.setCMSStyleItemData(articleItem);
            // This logs the article's own type, not its custom style type.
            Log.e("cmsStyleDebug...", "articleItem.getType:" + articleItem.getType());
            return true;
        }


        return false;
    }

    public void hide()
    {
        view.setVisibility(View.GONE);
    }
    @Override
    public void getView() {
        initSpiderView();
        // Each child holder gets the sub-layout with its style's id, and all of them share the
        // same catalog item.
        cmsFieldOnlyTitleTag = new CMSFieldOnlyTitleTag(view.findViewById(R.id.onlyTitleStyle),catalogItem);
        cmsFieldMultipleStyleTag = new CMSFieldMultipleStyleTag(view.findViewById(R.id.multipleImgStyle),catalogItem);
        // Only the big-image holder gets the player listener.
        cmsFieldBigImgTag = new CMSFieldBigImgTag(view.findViewById(R.id.bigImgStyle), playerListener,catalogItem);
        cmsFieldOnlyImgTag = new CMSFieldOnlyImgTag(view.findViewById(R.id.onlyImageStyle),catalogItem);
        topicHorionalPullMoreHolder = new TopicHorionalPullMoreHolder(view.findViewById(R.id.topicPullMoreStyle),catalogItem);
        smallSpecialTopicHolder=new TopicNewsHorizonalStyleHolder(view.findViewById(R.id.horizonalTopicStyle),catalogItem);
    }
}
