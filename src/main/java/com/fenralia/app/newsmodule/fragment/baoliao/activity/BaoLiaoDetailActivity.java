/*
 * Shows one item's detail in a hosted BaoLiaoDetailFragment and keeps an ArticleItem and
 * CatalogItem for the inherited bottom bar, comments and like state. The item id and status come
 * from a data URI's query parameters or from intent extras, and both go into the fragment's
 * arguments. accept, registered as the fragment's consumer, updates status, URL and logo.
 * setArticleItem copies full metadata into the item, shows the more action and bottom bar only for
 * status 2, and refreshes like state and bottom style. onStart and onStop report read enter and
 * exit events to AcquisitionManager.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.model.SupportReciver;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.StyleSetActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoDetailFragment;
import com.fenralia.app.newsmodule.utils.DomainUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaoLiaoDetailActivity extends StyleSetActivity implements Consumer<Pair<Integer, BaoLiaoMeta>> {
    BaoLiaoDetailFragment fragment;
    /**
     * Id sent to the fragment; it is 0 when the source value is missing or not numeric.
     */
    private long articleId;
    /**
     * Starts from the URI or extras (default 1) and is later overwritten by accept; comment data
     * loads only while it equals 2.
     */
    int status;

    public ArticleItem getArticleItem() {
        return articleItem;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new item is created on every onCreate, so articleItem is non-null by the time onStart
        // and onStop check it.
        articleItem = new ArticleItem();
        Uri uri = getIntent().getData();
        if (uri != null) {
            catalogItem = new CatalogItem();
            catalogItem.setCatalog_type("36");
            try {
                // A missing parameter yields null and a non-numeric one throws, and both land in
                // the catch: ?id=12 gives 12, while no id gives 0. This branch does not set the
                // item's id here.
                articleId = Integer.valueOf(uri.getQueryParameter("id"));
            } catch (Exception e) {
                articleId = 0;
            }
            try {
                // Same pattern: ?status=2 gives 2, and an absent or invalid value gives 1.
                status = Integer.valueOf(uri.getQueryParameter("status"));
            } catch (Exception e) {
                status = 1;
            }
            articleItem.setUrl(uri.getQueryParameter("share_url"));
        } else {
            // Here id is a long extra, while status is a string extra parsed to int that falls
            // back to 1 when absent or not numeric.
            articleId = getIntent().getLongExtra("id", 0);
            status = 1;
            try {
                status = Integer.parseInt(getIntent().getStringExtra("status"));
            } catch (Exception e) {
                e.printStackTrace();
                status = 1;
            }
            catalogItem = getIntent().getParcelableExtra("catalog");
            // A missing catalog extra is replaced by a default catalog of type "36", the same one
            // the URI branch builds.
            if (catalogItem == null) {
                catalogItem = new CatalogItem();
                catalogItem.setCatalog_type("36");
            }

            articleItem.setId(articleId);
            articleItem.setUrl(getIntent().getStringExtra("url"));
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new BaoLiaoDetailFragment();
        // Registering this activity as the consumer lets the fragment deliver its status and
        // metadata pair to accept.
        fragment.consumer = this;
        Bundle bundle = new Bundle();
        bundle.putLong("id", articleId);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.baoliao_container, fragment);
        // This commit is asynchronous, so the fragment may not yet be attached when init and the
        // page-start calls below run.
        fragmentTransaction.commitAllowingStateLoss();
        init();
        onPageStart();
        showPageTransition();
    }

    public void setArticleItem(BaoLiaoMeta baoLiaoMeta) {
        // Status 2 shows the title bar's more container and the bottom bar; any other status hides
        // both.
        if (baoLiaoMeta.getStatus() == 2) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            mTitlebar_MoreContainer.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
        }
        articleItem.setSummary(baoLiaoMeta.getSummary());
        articleItem.setId(baoLiaoMeta.getId());
        articleItem.setTitle(baoLiaoMeta.getTitle());
        articleItem.setSupportCount(baoLiaoMeta.getFavorCount());
        articleItem.setIsComment(baoLiaoMeta.getIsComment());
        articleItem.setIsSupport(baoLiaoMeta.getIsSupport());
        articleItem.setLogo(baoLiaoMeta.getLogo());
        // The item's fields are copied from the metadata, with the type fixed at 19, before
        // getSupportStatus and refreshBottomStyle read the item.
        articleItem.setType(19);
        articleItem.setCommentCount(baoLiaoMeta.getCommentCount());
        articleItem.setCatalogId(baoLiaoMeta.getCatalogId());
        getSupportStatus();
        refreshBottomStyle(articleItem, 5);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Logs a read-exit event carrying the id as a string and the domain taken from the item's
        // URL.
        AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem
                .getUrl(), articleItem.getTitle(), articleItem.getContent());
    }

    void init() {
        // Binds the loading view and title text into inherited fields.
        loadingView = findViewById(R.id.mLoadingView);
        mTitlebar_name = findViewById(R.id.mTitlebar_name);
    }

    @Override
    protected void setCommentData() {
        // Comment data loads through the base class only when status is 2; for any other status
        // this returns without loading.
        if (appfacSB()) {
            return;
        }
        super.setCommentData();
    }

    public void getSupportStatus() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The request is made only when the server config sets cancel support to 1 and the user is
        // logged in; otherwise the like state copied from the metadata stays.
        if (serverAppConfigInfo.getCancelSupport() == 1 && userInfo.isLogin()) {
            //如果用户登陆并且设置了可以取消点赞，获取最新的点赞状态
            DataInvokeUtil.getArticleSupport(articleItem.getId() + "", userInfo.getUserid(), 5, new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                    try {
                        JSONObject jsonObject = response.body();
                        SupportReciver supportReciver = new SupportReciver();
                        supportReciver.readFromJson(jsonObject);
                        // The response's isSupport replaces the item's value, and the like badge
                        // is selected only when it equals 1.
                        articleItem.setIsSupport(supportReciver.isSupport);
                        likeBadgeView.setSelected(supportReciver.isSupport == 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error falls through to onFailure, which is empty, so the
                        // previous like state remains.
                        onFailure(call, null);
                    }
                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {

                }
            });
        }
    }

    boolean appfacSB() {
        // True for every status except 2.
        return status != 2;
    }

    @Override
    public void accept(Pair<Integer, BaoLiaoMeta> integerBaoLiaoMetaPair) throws Exception {
        // The first value replaces status, so later setCommentData checks use the status the
        // fragment reported; the share HTML becomes the item's URL, which the read events also
        // report.
        status = integerBaoLiaoMetaPair.first;
        articleItem.setUrl(integerBaoLiaoMetaPair.second.getShareHtml());
        articleItem.setLogo(integerBaoLiaoMetaPair.second.getLogo());
    }

    @Override
    protected void onStart() {
        super.onStart();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Reports a read-enter event each time the screen starts; onStop reports the matching exit
        // with the same fields.
        if (articleItem != null)
            AcquisitionManager.getInstance().readEnter(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem.getUrl(), articleItem
                    .getTitle(), articleItem.getContent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            AcquisitionManager.getInstance().readExit(userInfo, "" + articleItem.getId(), DomainUtil.getDomain(articleItem.getUrl()), articleItem
                    .getUrl(), articleItem.getTitle(), articleItem.getContent());
        }
    }
}
