/*
 * Binds a group-photo news item shown as three image tiles. The constructor picks one of two title
 * layouts from a server config flag and assigns whichever is chosen to the same fields.
 * setPhotoGroupBaseStyleOnlyTitle first calls setBaseInfo, which binds the title, tip and info
 * view, tints a VR tag for type 13, and, for catalog types "37" and "30", subscribes this holder
 * to SpiderKit and fills the spider author row. It then gets the image list, preferring
 * customStyle.imgPath from the item's custom params over its image JSON. It sizes each tile from
 * the screen width once the tile is measured, and loads the URLs. onChanged receives SpiderStatus
 * updates and switches the follow button for the matching user.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.fenralia.app.assembly.views.CornerBlurView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.NewsListUtil;
import com.fenralia.app.newsmodule.utils.spider.SpiderKit;
import com.fenralia.app.newsmodule.utils.spider.SpiderStatus;
import com.fenralia.app.newsmodule.view.NewInfoView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.utils.read.ReadPlayView2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder implements Observer<SpiderStatus> {
    CornerBlurView img1;
    CornerBlurView img2;
    CornerBlurView img3;
    private ImageView vrTag;
    protected TextView tvNewsTip;
    protected NewInfoView infoView;
    protected ViewGroup stateLayout;
    protected ReadPlayView2 readPlayView;
    protected TextView stateText;
    protected TextView newsTitle;
    private ArticleItem item;
    private View listSpider;
    private ImageView spiderAvatar;
    private TextView spiderName;
    private TextView spiderTime;
    private TextView spiderAttention;

    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View view, CatalogItem catalogItem) {
        super(view, catalogItem);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);
        vrTag = view.findViewById(R.id.vrTag);
        tvNewsTip = view.findViewById(R.id.tvNewsTip);
        infoView = view.findViewById(R.id.infoView);
        // When getThree() is 1, the first set of title views is used and titleLayout is shown.
        // Otherwise the "2" set is used and titleLayout is hidden. Later code only sees the shared
        // fields, so it works the same with either layout.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getThree() == 1) {
            stateLayout = view.findViewById(R.id.stateLayout);
            readPlayView = view.findViewById(R.id.readPlayView);
            stateText = view.findViewById(R.id.stateText);
            newsTitle = view.findViewById(R.id.newsTitle);
            view.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout2).setVisibility(View.GONE);
        } else {
            stateLayout = view.findViewById(R.id.stateLayout2);
            readPlayView = view.findViewById(R.id.readPlayView2);
            stateText = view.findViewById(R.id.stateText2);
            newsTitle = view.findViewById(R.id.newsTitle2);
            view.findViewById(R.id.titleLayout2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.titleLayout).setVisibility(View.GONE);
        }
        // The spider row views are looked up unconditionally. setBaseInfo null-checks listSpider
        // before toggling it.
        initSpiderView();
    }

    protected void initSpiderView() {
        listSpider = view.findViewById(R.id.listSpider);
        spiderAvatar = view.findViewById(R.id.spiderAvatar);
        spiderName = view.findViewById(R.id.spiderName);
        spiderTime = view.findViewById(R.id.spiderTime);
        spiderAttention = view.findViewById(R.id.spiderAttention);
    }


    /**
     * Set from customStyle.type on each bind, and 0 when the key is missing. Here it is only
     * written to the log.
     */
    private int type;

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem item, Context context, boolean allowRecycle) {

        Log.e("photoGroupDebug", "jsonArray:" + item.toString());

        // setBaseInfo also stores the item, which onChanged later compares against.
        setBaseInfo(item);

        JSONArray jsonArray = null;
        CornerBlurView[] imageViewXs = {img1, img2, img3};

        boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();

        float roundRadius = itemView.getResources().getDimension(R.dimen.defaultloading_roundradius);
        try {
            JSONObject item1 = new JSONObject(item.getAppCustomParams()).optJSONObject("customStyle");
            if (item1 == null) {
                // A missing customStyle becomes an empty object, so the lookups below yield a null
                // imgPath and a type of 0 instead of failing.
                item1 = new JSONObject();
            }
            JSONArray customStyle1 = item1.optJSONArray("imgPath");


            type = item1.optInt("type");
            Log.e("photoGroupDebug", item.getImage() + "imgpath:" + customStyle1);
            // A non-empty imgPath wins. Otherwise the image string is parsed when it is non-empty.
            // For example, imgPath [] with an image string "[...]" uses the image string. If both
            // are empty, or parsing throws, jsonArray stays null and no load2 call is made.
            if (customStyle1 != null && customStyle1.length() > 0) {
                jsonArray = item1.optJSONArray("imgPath");
            } else if (!TextUtils.isEmpty(item.getImage())) {
                jsonArray = new JSONArray("" + item.getImage());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("photoGroupDebug", "imageViewXs.length:" + imageViewXs.length + "url");
        // 因为设置图片的时候, 无法获取 本组图 的实际宽度, 所以要在 onPreDraw 里面设置
        for (int i = 0; i < imageViewXs.length; i++) {
            final CornerBlurView itemImageViewX = imageViewXs[i];
            // An already measured tile is resized at once. Otherwise a pre-draw listener waits
            // until the width is positive, removes itself so it runs only once, and resizes then.
            // Returning true lets each draw proceed.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (itemImageViewX.getMeasuredWidth() > 0) {
                            ViewTreeObserver vto = itemImageViewX.getViewTreeObserver();
                            vto.removeOnPreDrawListener(this);
                            resizeItemImage(itemImageViewX);
                            Log.e("photoGroupDebug", "resizeItemImage:");
                        }
                        return true;
                    }
                });
            }
            JSONObject imageJsonEntry = null;

            if (jsonArray != null && i < jsonArray.length()) {
                imageJsonEntry = jsonArray.optJSONObject(i);
            }

            Log.e("photoGroupDebug", "resizeItemImage:" + (jsonArray != null) + "type:" + type + "isRound:" + isRound);
            if (jsonArray != null) {
                // Each slot loads its element as a string. Indices past the end give the ""
                // fallback, so with two entries slot 2 loads "".
                String url = jsonArray.optString(i, "");
                Log.e("photoGroupDebug",
                        (imageJsonEntry == null) + "jsonArray:" + jsonArray.length() + "url" + url + "isRound:" + isRound);
                // With rounding enabled by the server config, img1 and img3 get roundRadius in
                // different argument positions and img2 gets none. Without it, every tile loads
                // plain.
                if (isRound) {
                    if (i == 0) {
                        img1.load2(url, roundRadius, 0, roundRadius, 0);
                    } else if (i == 2) {
                        img3.load2(url, 0, roundRadius, 0, roundRadius);
                    } else {
                        img2.load2(url);
                    }
                } else {
                    imageViewXs[i].load2(url);
                }
            }
        }
    }

    /**
     * 设置 基本 出新闻的数据
     *
     * @param item
     */
    public void setBaseInfo(ArticleItem item) {
        this.item = item;
        NewsListUtil.INSTANCE.setNewsTitle(item, newsTitle, stateLayout, readPlayView, stateText);
        NewsListUtil.INSTANCE.setNewsItemTip(item, tvNewsTip, this);
        NewsListUtil.INSTANCE.setInfoView(item, infoView, this);
        // Type 13 shows the VR tag. Its background is expected to be a GradientDrawable, which is
        // recoloured with the tint color.
        if (item.getType() == 13) {
            if (vrTag != null) {
                vrTag.setVisibility(View.VISIBLE);
                GradientDrawable gradientDrawable = (GradientDrawable) vrTag.getBackground();
                gradientDrawable.setColor(DefaultBgUtil.getTintColor(getContext()));
                vrTag.setBackground(gradientDrawable);
            }
        } else {
            if (vrTag != null) {
                vrTag.setVisibility(View.GONE);
            }
        }
        // The spider row is shown only for catalog types "37" and "30". Otherwise it is hidden, so
        // a recycled row does not keep it.
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getCatalog_type())
                && (catalogItem.getCatalog_type().equals("37") ||
                catalogItem.getCatalog_type().equals("30"))) {
            // Registers this holder as a SpiderKit observer for the spider's user id, using the
            // host activity found from the item context. Status changes then arrive in onChanged.
            SpiderKit.INSTANCE.observer(ViewUtils.searchTintContextHostActivity(itemView.getContext()), this, item.getSpider().getUserId());
            if (listSpider != null) {
                listSpider.setVisibility(View.VISIBLE);
            }
            NewsListUtil.INSTANCE.spiderAction(this.item, catalogItem, listSpider, spiderAvatar, spiderName, spiderTime, spiderAttention);
        } else {
            if (listSpider != null) {
                listSpider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Computes the height from the screen width rather than from img's measured width. Three tiles
     * share the width minus two dividers and both side margins, and the height is set to 9/16 of a
     * tile. For example, 1080 px with a 10 px divider and 30 px margins gives (1080-20-60)/3 = 333
     * and (int)(333/1.777…) = 187. The width is left unchanged.
     */
    protected void resizeItemImage(final View img) {
        final ViewGroup.LayoutParams layoutParams = img.getLayoutParams();

        int divideWidth = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int margin = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int number = 3;
        int maxWidth = view.getResources().getDisplayMetrics().widthPixels;
        int imageWidth = (maxWidth - divideWidth * (number - 1) - margin * 2) / number;
        layoutParams.height = (int) (imageWidth / (16f / 9f));

        img.setLayoutParams(layoutParams);
        img.requestLayout();
        // Invalidates the holder's root view after the tile's height change.
        view.postInvalidate();
    }

    @Override
    public void onChanged(SpiderStatus spiderStatus) {
        // A status is applied only when it belongs to the spider user of the item currently bound.
        // The selected state then decides the button text.
        if (item != null && item.getSpider_user() != null && item.getSpider_user().getUserId().equals(spiderStatus.getId())) {
            spiderAttention.setSelected(spiderStatus.getStatus());
            if (spiderAttention.isSelected()) {
                spiderAttention.setText("已关注"); // 已关注
            } else {
                spiderAttention.setText("+ 关注"); // 关注
            }
        }
    }
}
