/*
 * Fills a header view and a panel inside a refresh layout with the first article returned by a
 * special-effect request. The constructor binds the views and click listeners, then sends the
 * request with this object as its callback. On success it takes the first ArticleItem, either from
 * an ArticleListData or from the raw meta JSON, and pushes its image, title, pay tag and
 * description into the views. The share, panel and header click handlers read the stored
 * articleItem and catalogItem when clicked. Failed requests and failed image loads fall back to
 * the default loading drawable.
 */
package com.fenralia.app.fbnavsk;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ShareGridPopUtils;
import com.fenralia.app.newsmodule.utils.SpecialEffectDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.view.XSmartRefreshLayout;

import java.util.List;

/**
 * 搜狐号 第一聚焦view 和第二聚焦view 对应的数据填充
 */
public class SoHuSpecialDataUtils implements DataInvokeCallBack<BaseMessageReciver>, RequestListener<Drawable> {

    private static final String TAG = SoHuSpecialDataUtils.class.getSimpleName();

    ImageView top_image;
    TextView top_title;

    private ImageView secondFloorImage;
    private TextView tvSecondFloorTitle;
    private SpecialEffectDataInvoker specialEffectDataInvoker;
    private ArticleItem articleItem;
    private SecondFloorNewsDesHolder secondFloorNewsDesHolder;
    private View rootView;

    private String nid;
    private CatalogItem catalogItem;
    View image_second_floor_share;
    private Drawable defaultLoading;

    View topView;
    String logo;
    /**
     * Both views must be non-null because initView looks them up at once, and nid must be passed
     * here because initView already sends the first request with it.
     */
    public SoHuSpecialDataUtils(XSmartRefreshLayout rootView, View topView, String logo, String nid) {
        this.rootView = rootView;
        this.nid = nid;
        this.topView = topView;
        this.logo = logo;
        initView();
    }

    private void initView() {
        top_image = topView.findViewById(R.id.top_logo);
        top_title = topView.findViewById(R.id.top_title);

        // The share listener passes whatever articleItem and catalogItem hold at click time, which
        // are null until success and setCatalog have run.
        image_second_floor_share=rootView.findViewById(R.id.image_second_floor_share);
        image_second_floor_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareGridPopUtils.show(v.getContext(),articleItem,catalogItem,
                        false, false, ViewUtils.searchTintContextHostActivity(v.getContext()).getWindow().getDecorView());
            }
        });

        secondFloorNewsDesHolder = new SecondFloorNewsDesHolder(rootView, catalogItem);

        secondFloorNewsDesHolder.getView();

         // The default drawable is kept in a field because each failure path in success, fault and
         // onLoadFailed falls back to it.
         defaultLoading = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        FunKt.load(top_image, logo, defaultLoading);

        rootView.findViewById(R.id.relative_sou_hu_second_floor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a successful response has stored an article.
                if (null == articleItem) {
                    return;
                }
                NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
            }
        });

        secondFloorImage = rootView.findViewById(R.id.secondFloorImage);
        tvSecondFloorTitle = rootView.findViewById(R.id.tv_secondFloor_title);
        // The invoker reports back through success and fault on this object, so it must exist
        // before refreshSpecialData is called on the next line.
        specialEffectDataInvoker = new SpecialEffectDataInvoker(this);
        refreshSpecialData();

        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleItem != null) {
                    NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), articleItem.getType(), articleItem, catalogItem);
                }
            }
        });
    }

    public void refreshSpecialData() {
        Log.d(TAG, "refreshSpecialData");
        specialEffectDataInvoker.getSpecialEffect(1, 1, nid);
    }

    /**
     * Changes only the id used by later refreshSpecialData calls; the request already sent from
     * the constructor used the earlier value.
     */
    public void setNid(String nid) {
        this.nid = nid;
    }

    @Override
    public void success(BaseMessageReciver dataObject) {
        // Unlike fault, this path leaves the views as they are and does not show the default
        // drawable.
        if (dataObject == null || !dataObject.state) {
             Log.e(TAG, "specialEffectDataInvoker the data is null or state is false ");
             return;
        }

        // The response comes in two shapes: an already typed ArticleListData, or a generic message
        // whose raw JSON holds the article list as the meta string under data.
        if (dataObject instanceof ArticleListData) {
            ArticleListData data = (ArticleListData) dataObject;
            try {
                // An empty list throws here and lands in the catch, which shows the default
                // drawable.
                articleItem = data.articleList.get(0);
                String url = articleItem.getLogo();
                Log.e("ACACAAA", String.valueOf(url));
                RequestOptions options = new RequestOptions();
                // Glide decodes the image at this fixed target size instead of the view's measured
                // size.
                options.override(1080, 1920);
                // Passing this as listener routes the result to onLoadFailed or onResourceReady
                // below.
                Glide.with(secondFloorImage).load(url).apply(options)
                        .listener(this)
                        .into(secondFloorImage);
                PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei),
                        articleItem,tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                        tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                top_title.setText(articleItem.getTitle());
                secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
            } catch (Exception e) {
                FunKt.load(secondFloorImage, defaultLoading);
            }
        } else {
            try {
                // A missing data key, an unparsable meta string or an empty list throws and is
                // handled by the outer catch.
                List<ArticleItem> articleList = JSONArray.parseArray("" + dataObject.orginData.getJSONObject("data").optString("meta"), ArticleItem.class);
                articleItem = articleList.get(0);
                String imgUrl = articleItem.getLogo();
                try {
                    // The first custom style image wins over the logo, e.g. imgPath ["a.jpg",
                    // "b.jpg"] gives "a.jpg"; a missing style or path list throws into the inner
                    // catch and keeps the logo.
                    if (articleItem.getCmsCustomStyle().getImgPath().size() > 0) {
                        imgUrl = articleItem.getCmsCustomStyle().getImgPath().get(0);
                    }
                } catch (Exception e) {
                    // no custom style image, keep the logo
                }

                FunKt.load(secondFloorImage, imgUrl, 0, defaultLoading, this);
                PayTipsUtilsKt.payTips(tvSecondFloorTitle, tvSecondFloorTitle.getResources().getText(R.string.pay_a_pei),
                        articleItem,tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                        tvSecondFloorTitle.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
                top_title.setText(articleItem.getTitle());
                secondFloorNewsDesHolder.setCMSStyleItemData(articleItem);
            } catch (Exception e) {
                e.printStackTrace();
                FunKt.load(secondFloorImage, defaultLoading);
            }
        }
    }

    @Override
    public void fault(Object errorData) {

        FunKt.load(secondFloorImage, defaultLoading);
    }

    /**
     * Only stores the catalog; the click handlers read it when they fire.
     */
    public void setCatalog(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // The fallback load is posted to the current thread's looper so it runs after Glide has
        // finished this failure callback rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                FunKt.load(secondFloorImage, defaultLoading);
            }
        });

        // Returning false lets Glide go on with its own failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false below lets Glide also deliver the same drawable to the target.
        secondFloorImage.setImageDrawable(resource);
        return false;
    }
}
