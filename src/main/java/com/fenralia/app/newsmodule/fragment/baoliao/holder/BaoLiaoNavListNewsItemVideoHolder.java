/*
 * Renders a report row as a news-style item: an optional rounded thumbnail from the item's logo, a
 * title prefixed with "| ", the category label and the favor, hit and comment counts. updateData
 * replaces the superclass binding without calling it, so the nickname, avatar, time and
 * collapsible content bound there are not refreshed by this holder. It also stores the item as the
 * view tag and caches the parsed media list. onItemClick later reads that tag to open the item's
 * images in the image viewer, so a bind must come before a click.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoNavListNewsItemVideoHolder extends BaoLiaoNavListPureTxtHolder
        implements BaoLiaoNavListAdapter.IBaoLiaoListHolder, BaseRecyclerAdapter.ItemClickListener {
    private ImageView imageNews;
    RelativeLayout relativeContent;

    private String TAG = BaoLiaoNavListNewsItemVideoHolder.class.getSimpleName();

    public BaoLiaoNavListNewsItemVideoHolder(View itemView) {
        super(itemView);
        relativeContent = itemView.findViewById(R.id.relative_content);
        imageNews = itemView.findViewById(R.id.image_bao_liao_news_item);
    }

    @Override
    public void updateData(BaoNiaoListItem data) {
        // The category label takes the app's tint color on every bind.
        baoniaoCategroy.setTextColor(DefaultBgUtil.getTintColor(baoniaoCategroy.getContext()));

        // Without a logo the thumbnail is hidden and the content's left margin is zeroed so the
        // text takes the freed space.
        if (TextUtils.isEmpty(data.getLogo())) {
            imageNews.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeContent.getLayoutParams();
            params.leftMargin = 0;
            relativeContent.setLayoutParams(params);
        } else {

            // When the server config's content_list is "1", the image keeps its layout position
            // and the content gets a left margin of dimen22. Otherwise the image is pinned to the
            // parent's end and the content is placed before it with a right margin of dimen22.
            if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(imageNews.getContext()).getContent_list())) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeContent.getLayoutParams();
                params.leftMargin = relativeContent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen22);
                relativeContent.setLayoutParams(params);

            } else {
                RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageNews.getLayoutParams();
                imageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                imageNews.setLayoutParams(imageParams);

                RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) relativeContent.getLayoutParams();
                // The previous RIGHT_OF rule is removed first, because keeping it alongside
                // LEFT_OF of the same image would conflict.
                contentParams.removeRule(RelativeLayout.RIGHT_OF);
                contentParams.addRule(RelativeLayout.LEFT_OF, R.id.image_bao_liao_news_item);
                contentParams.rightMargin = relativeContent.getContext().getResources().getDimensionPixelSize(R.dimen.dimen22);
                relativeContent.setLayoutParams(contentParams);

            }


            imageNews.setVisibility(View.VISIBLE);


            // Corner radius is 12 px when the server config asks for rounded images and 1 px
            // otherwise; defaultLoading shows while the logo loads.
            Glide.with(imageNews.getContext())
                    .load(data.getLogo())
                    .apply(RequestOptions.bitmapTransform(
                                    new RoundedCorners(AppFactoryGlobalConfig.getAppServerConfigInfo(imageNews.getContext()).isRound() ? 12 : 1))
                                    .placeholder(defaultLoading))
                    .into(imageNews);

        }

        if (TextUtils.isEmpty(data.getTitle())) {
            baoniaoTitle.setText("");
        } else {

            baoniaoTitle.setText("| " + data.getTitle());
        }

        if (TextUtils.isEmpty(data.getCatalogName())) {
            baoniaoCategroy.setVisibility(View.GONE);
            if (lanmu_line != null)
                lanmu_line.setVisibility(View.GONE);
        } else {
            baoniaoCategroy.setText(data.getCatalogName());
            baoniaoCategroy.setVisibility(View.VISIBLE);
            if (lanmu_line != null)
                lanmu_line.setVisibility(View.VISIBLE);
        }


        // The hit count fills the second counter, as in the base holder; concatenating with ""
        // turns each number into text.
        baoniaodianzanshu.setText("" + data.getFavorCount());
        baoniaodianpinglunshu.setText("" + data.getHitCount());
        baoLiaoCommentNum.setText("" + data.getCommentCount());


        itemView.setTag(R.id.tagSaveId, data);

        // Parsed only once per item and kept on the item, so later binds reuse it.
        if (data.baoNiaoMediaList == null) {
            data.baoNiaoMediaList = BaoNiaoMedia.parseBaoLiaoMediaList(data);

        }

    }

    @Override
    public void onItemClick(int positionClick, boolean isLongClick, BaseRecyclerAdapter adapter) {


        // The item comes from the tag stored by updateData.
        BaoNiaoListItem baoNiaoListItem = itemView.getTag(R.id.tagSaveId) != null ? (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId) : null;


        try {
            JSONArray array = new JSONArray();
            // One JSON object per image, with the item's content as "info" and the URL as "src";
            // the ArticleItem of type 2 carries them to the image viewer.
            for (int k = 0; baoNiaoListItem.getImage() != null && k < baoNiaoListItem.getImage().size(); k++) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("info", baoNiaoListItem.getContent());
                jsonObject.put("src", baoNiaoListItem.getImage().get(k));
                array.put(jsonObject);

            }

            ArticleItem articleItem = new ArticleItem();
            articleItem.setTitle(baoNiaoListItem.getCatalogName());
            articleItem.setImage(array.toString());
            articleItem.setType(2);
            // videos come before the images in the grid
            int imagePosi = positionClick;
            if (baoNiaoListItem.getVideo() != null) {
                // Videos come first in the media order, so with 1 video a click at position 2
                // opens image index 1.
                imagePosi = positionClick - baoNiaoListItem.getVideo().size();
            }
            NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 2, articleItem, new CatalogItem(), imagePosi, true);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
