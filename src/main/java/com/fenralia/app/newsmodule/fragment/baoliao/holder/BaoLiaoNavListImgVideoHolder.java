/*
 * Renders a report list row whose media is either a grid of image and video thumbnails or, for a
 * lone video, a poster that hands playback to a shared player. It extends the plain-text holder,
 * so updateData first fills the text fields through the superclass. It then stores the item as the
 * view tag under tagSaveId, parses and caches the item's media list, sizes the grid span from the
 * media count and refills the grid adapter. Grid cell clicks come back through onItemClick, which
 * reads the item from that tag, so a bind must happen before a click is handled.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.holder;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.activity.microlive.XdNineGridDivider;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoListGridAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoLiaoNavListImgVideoHolder extends BaoLiaoNavListPureTxtHolder implements
        BaoLiaoNavListAdapter.IBaoLiaoListHolder, BaseRecyclerAdapter.ItemClickListener {

    RecyclerView baoniaogrid;
    RelativeLayout containerLayout;
    CornerBlurView posterImg;
    ImageView playTagImg;
    TextView videoTime;
    /**
     * Created either in the sized constructor or lazily in updateData; both paths register this
     * holder as the adapter's click listener.
     */
    BaoLiaoListGridAdapter baoliaogridAdapter;
    GridLayoutManager gridLayoutManager;
    private int lastHeight = -1;
    private boolean hasSetSpanCount = false;
    private String TAG = BaoLiaoNavListImgVideoHolder.class.getSimpleName();

    public BaoLiaoNavListImgVideoHolder(View itemView) {
        super(itemView);
        this.containerLayout = itemView.findViewById(R.id.imageLayout);
        this.posterImg = itemView.findViewById(R.id.image);
        this.playTagImg = itemView.findViewById(R.id.playTag);
        this.videoTime = itemView.findViewById(R.id.tv_videotime);
        this.videoTime.setIncludeFontPadding(false);

        baoniaogrid = itemView.findViewById(R.id.baoniaogrid);
        gridLayoutManager = ViewUtils.generateRecyclerGridLayoutManager(itemView.getContext(), true, 3);
        baoniaogrid.setLayoutManager(gridLayoutManager);

        // On finger-up, when the row sits in a RecyclerView, the row's own click is fired so taps
        // on the grid also count as a row tap; returning false leaves the event to the grid and
        // its cells.
        baoniaogrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (itemView != null && itemView.getParent() != null && itemView.getParent() instanceof RecyclerView && motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    itemView.performClick();

                }
                return false;
            }

        });
        // Spacing between grid cells comes from the dimen2 resource.
        baoniaogrid.addItemDecoration(new XdNineGridDivider(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen2)));
    }

    /**
     * Pre-sizes the grid from an item-type spec so the row has its final height before real data
     * is bound, e.g. a mode of 0x03000000 gives a media count of 3.
     */
    public BaoLiaoNavListImgVideoHolder(View itemView, int itemTypeSpec) {
        this(itemView);
        hasSetSpanCount = true;

        int model = GridLayoutSpanCountUtils.ItemTypeSpec.getMode(itemTypeSpec);
        // the media count is kept in the high bits of the mode
        final int mediaCount = model >> 24;

        int spanCount = GridLayoutSpanCountUtils.calculateSpanCount(mediaCount);
        gridLayoutManager.setSpanCount(spanCount);
        Log.d(TAG, "BaoLiaoNavListImgVideoHolder spanCount " + spanCount + " model " + mediaCount);

        baoliaogridAdapter = new BaoLiaoListGridAdapter(itemView.getContext(), spanCount);
        baoniaogrid.setAdapter(baoliaogridAdapter);
        baoliaogridAdapter.itemClickListener = this;
        baoliaogridAdapter.getData().clear();
        // Empty placeholder media, one per expected item, fill the grid until updateData replaces
        // them.
        for (int i = 0; i < mediaCount; i++) {
            baoliaogridAdapter.getData().add(new BaoNiaoMedia());
        }
        baoliaogridAdapter.notifyDataSetChanged();


    }

    @Override
    public void updateData(BaoNiaoListItem data) {
        super.updateData(data);
        itemView.setTag(R.id.tagSaveId, data);

        // Parsed only once per item: the result is kept on the item, so later binds of the same
        // item reuse it.
        if (data.baoNiaoMediaList == null) {
            data.baoNiaoMediaList = BaoNiaoMedia.parseBaoLiaoMediaList(data);

        }
        // A holder built with the one-argument constructor has no adapter yet.
        if (baoliaogridAdapter == null) {
            baoliaogridAdapter = new BaoLiaoListGridAdapter(itemView.getContext());
            baoniaogrid.setAdapter(baoliaogridAdapter);
            baoliaogridAdapter.itemClickListener = this;
        }
        // The span is recomputed for every bind because a reused holder may show an item with a
        // different media count; the adapter gets the value read back from the layout manager.
        int spanCount = GridLayoutSpanCountUtils.calculateSpanCount(data.baoNiaoMediaList.size());
        gridLayoutManager.setSpanCount(spanCount);
        baoliaogridAdapter.setSpancount(gridLayoutManager.getSpanCount());


        // Contents are replaced, not appended, so nothing from the previous item remains.
        baoliaogridAdapter.getData().clear();
        baoliaogridAdapter.getData().addAll(data.baoNiaoMediaList);
        baoliaogridAdapter.notifyDataSetChanged();
        // Exactly one media item that is a video shows the poster in place of the grid; several
        // items, a single image or an empty list show the grid and hide the poster.
        if (data.baoNiaoMediaList != null && data.baoNiaoMediaList.size() == 1 && data.baoNiaoMediaList.get(0).isVideo) {
            baoniaogrid.setVisibility(View.GONE);
            containerLayout.setVisibility(View.VISIBLE);

            setVideo(data.baoNiaoMediaList.get(0));

        } else {
            baoniaogrid.setVisibility(View.VISIBLE);

            containerLayout.setVisibility(View.GONE);
        }


    }

    private void setVideo(BaoNiaoMedia baoNiaoMedia) {

        posterImg.load2(baoNiaoMedia.img);

        // Without an injected player the tap falls back to a row click. With one, the player first
        // gets the row, container and poster, then the video object to play.
        posterImg.setOnClickListener((View v) -> {
            if (videoListPlayerUtil == null) {
                itemView.performClick();
                return;
            }
            videoListPlayerUtil.setPlayerContainer(itemView, containerLayout, posterImg);
            videoListPlayerUtil.setVideoData(baoNiaoMedia.videoObj);
        });


    }

    @Override
    public void onItemClick(int positionClick, boolean isLongClick, BaseRecyclerAdapter adapter) {


        // The item comes from the tag stored by updateData.
        BaoNiaoListItem baoNiaoListItem = itemView.getTag(R.id.tagSaveId) != null ? (BaoNiaoListItem) itemView.getTag(R.id.tagSaveId) : null;

        BaoNiaoMedia baoNiaoMedia = (BaoNiaoMedia) baoliaogridAdapter.getItem(positionClick);

        if (baoNiaoMedia.isVideo) {
            // Copies the item's fields into a BaoLiaoMeta, narrowing the favor and comment counts
            // to int. It is passed as the "meta" extra together with "catalog_id" to the video
            // detail screen.
            BaoLiaoMeta baoLiaoMeta = new BaoLiaoMeta();

            baoLiaoMeta.setId(baoNiaoListItem.getId());
            baoLiaoMeta.setAvatar(baoNiaoListItem.getAvatar());
            baoLiaoMeta.setNickName(baoNiaoListItem.getNickName());
            baoLiaoMeta.setFavorCount((int) baoNiaoListItem.getFavorCount());
            baoLiaoMeta.setVideo(baoNiaoListItem.getVideo());
            baoLiaoMeta.setCatalogName(baoNiaoListItem.getCatalogName());
            baoLiaoMeta.setTitle(baoNiaoListItem.getTitle());
            baoLiaoMeta.setContent(baoNiaoListItem.getContent());
            baoLiaoMeta.setCommentCount((int) baoNiaoListItem.getCommentCount());

            Intent baoLiaoVideoDetailIntent = new Intent(itemView.getContext(), BaoLiaoVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("meta", baoLiaoMeta);
            bundle.putInt("catalog_id", baoNiaoListItem.getCatalogId());
            baoLiaoVideoDetailIntent.putExtras(bundle);
            itemView.getContext().startActivity(baoLiaoVideoDetailIntent);

        } else {
            try {
                // Each of the item's images becomes one JSON object with the item's content as
                // "info" and the image URL as "src". The array goes into an ArticleItem of type 2
                // for the image viewer.
                JSONArray array = new JSONArray();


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
                    // The grid lists videos first, so the grid position is shifted by the video
                    // count: with 2 videos, tapping position 3 opens image index 1.
                    imagePosi = positionClick - baoNiaoListItem.getVideo().size();
                }
                NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), 2, articleItem, new CatalogItem(), imagePosi, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    public void setLastHeight(int lastHeight) {
        this.lastHeight = lastHeight;
    }
}
