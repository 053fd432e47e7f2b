/*
 * Renders the header and component body of a video detail page. initView reads the article and
 * catalog from the fragment arguments, builds the info header through initVideoInfoHeader, and
 * appends the argument-supplied components below it in LinearLayoutContainer. It then tells
 * whichever of three detail activities hosts it to hide its placeholder layout. The header fills
 * title, source, date, editor and summary from the article, and asks a remote statistics call for
 * the read count, which is written into tvPlayCount when the call answers. setArticleItem lets the
 * host swap the article later and refill the same header views; login events re-check follow state
 * on the spider view.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.ProgramListItem;
import com.fenralia.app.model.news.ShowSwitch;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.VideoLiveVRDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoVodDetailActivity;
import com.fenralia.app.newsmodule.activity.VideoVodVRDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.api.CMCAppApi;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.utils.AppfacBuyEnableUtils;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.RelativeNewsInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.BaseSpiderView;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.quanzi.model.Read;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.lanmelor.view.CollapsedTextViewAppfac;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoVodDetailFragment extends BaseFragment implements ComponentLiveListFragment.GetProgramData{

    @Override
    public void getProgram(List<Map<String, List<ProgramListItem>>> data) {

    }


    public Handler handler;

    private ArticleItem articleItem;
    /**
     * Read from the arguments in initArgs and passed to AppfacBuyEnableUtils.refresh once the view
     * is created.
     */
    boolean appfacBuy;
    public ArticleItem getArticleItem() {
        return articleItem;
    }

    CatalogItem catalogItem;



    RelativeNewsInvoker relativeNewsInvoker;
    TextView videoIntroduce;
    LinearLayout LinearLayoutContainer;


    /**
     * Copied from the article in initView and written back onto it before components are added, so
     * the component builder sees the article's own switch settings.
     */
    ShowSwitch showSwitch;

    /**
     * Reuses the header views bound in initVideoInfoHeader, so it must not be called before
     * initView has run. Here an empty source or date hides its view. The source shows the raw
     * refer name with no label or app-name fallback.
     */
    public void setArticleItem(ArticleItem mArticleItem) {
        this.articleItem = mArticleItem;

        videoTitle.setText(articleItem.getTitle());
        tvSource.setText(articleItem.getReferName());
        updateSummaryUI();
        tvPublishData.setText(articleItem.getPublishdate());
        tvZeBian.setText("责任编辑：" + articleItem.getAuthor());
        if (TextUtils.isEmpty(articleItem.getReferName())) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(articleItem.getPublishdate())) {
            tvPublishData.setVisibility(View.GONE);
        } else {
            tvPublishData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When null or empty, no components are added below the header.
     */
    ArrayList<ComponentItem> components;


    BaseSpiderView spiderView;
    protected TextView tvSource;
    protected TextView tvPublishData;
    protected TextView videoTitle;

    private CollapsedTextViewAppfac tvSummary;
    private TextView tvZeBian;
    protected TextView tvPlayCount;


    ScrollView headerScroller;

    @Override
    protected void initArgs() {
        super.initArgs();
        components = getArguments().getParcelableArrayList("components");
        // getBoolean yields false when the key is absent.
        appfacBuy = getArguments().getBoolean("appfacBuy");
    }

    @Override
    public void initView() {
        EventBus.getDefault().unregister(this);
        LinearLayoutContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.LinearLayoutContainer);
        headerScroller = (ScrollView) Utility.findViewById(mRootView, R.id.headerScroller);

        // These keys match the ones onSaveInstanceState writes.
        articleItem = getFragmentArguments().getParcelable("data");
        catalogItem = getFragmentArguments().getParcelable("catalog");

        // When the server config's cancelSupport is 0, support is turned off on the article before
        // any header or component reads it.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
            articleItem.setIsSupport(0);
        }

        if (articleItem != null) {
            showSwitch = articleItem.getmShowSwitch();
        }
        // The header is added to the container first, so components appended afterwards render
        // below it.
        initVideoInfoHeader();
        if (components != null && components.size() > 0) {
            articleItem.mShowSwitch = showSwitch;
            // Components are built into the same container as the header. The child fragment
            // manager is passed so that any nested fragments belong to this fragment.
            NewsDetailComponentUtils.addComponentList(LinearLayoutContainer, components, articleItem, getActivity(), getChildFragmentManager(), 1, this);
        }
        // Whichever of these detail activities hosts the fragment is told to hide its placeholder
        // layout once content is built; other hosts get no call.
        if (getActivity() instanceof VideoVodDetailActivity) {
            ((VideoVodDetailActivity) getActivity()).hiddBroccoliLayout();
        }
        if (getActivity() instanceof VideoVodVRDetailActivity) {
            ((VideoVodVRDetailActivity) getActivity()).hiddBroccoliLayout();

        }
        if (getActivity() instanceof VideoLiveVRDetailActivity) {
            ((VideoLiveVRDetailActivity) getActivity()).hiddBroccoliLayout();
        }
    }


    public void setVideoReades( int videoReades){
    }

    View introduceViewHeader;

    protected void initVideoInfoHeader() {
        int resId = getVideoInfoHeadViewResID();
        // Inflated without a parent, then added to the container at the top, ahead of any
        // components.
        View viewHeader = LayoutInflater.from(getActivity()).inflate(resId, null);
        viewHeader.setFocusable(true);
        viewHeader.setFocusableInTouchMode(true);
        viewHeader.requestFocus();
        LinearLayoutContainer.addView(viewHeader);

        spiderView = viewHeader.findViewById(R.id.spiderView);

        videoTitle = Utility.findViewById(viewHeader, R.id.tvTitle);
        // A long press copies the title text and shows a toast. Returning false leaves the event
        // unconsumed, so other long-click handling can still run.
        videoTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                boolean executed = false;
                Utility.copyText(videoTitle.getText().toString(), getActivity());
                ToastUtil.show(getActivity(), "标题复制成功~");
                {
                    NBSActionInstrumentation.onLongClickEventExit();
                    return executed;
                }
            }
        });
        tvSource = Utility.findViewById(viewHeader, R.id.mNewsSource_2);
        tvPlayCount = Utility.findViewById(viewHeader, R.id.newsHitCountLabel_2);
        tvSummary = Utility.findViewById(viewHeader, R.id.collapsedTextView_summary);

        tvPublishData = Utility.findViewById(viewHeader, R.id.mNewsPublishDate_2);
        tvZeBian = Utility.findViewById(viewHeader, R.id.tvZeBian);

        videoTitle.setText(articleItem.getTitle());


        updateSummaryUI();

        tvPublishData.setText(articleItem.getPublishdate());
        tvZeBian.setText("责任编辑：" + articleItem.getAuthor());

        // Unlike setArticleItem, this initial fill prefixes a label and falls back to the app name
        // when the article has no refer name.
        String srcName = articleItem.getReferName();
        if(TextUtils.isEmpty(srcName)){
            srcName = getResources().getString(R.string.app_name);
        }
        tvSource.setText("来源：" + srcName);

        // The read count is fetched asynchronously, with the article id turned into a string and a
        // fixed second argument. tvPlayCount keeps its layout text until a response arrives.
        CMCAppApi.getCmcAppApi(requireContext()).sysreadStatisticsCMS(articleItem.getId() + "", "1").enqueue(new Callback<Read>() {
            @Override
            public void onResponse(Call<Read> call, Response<Read> response) {
                Log.e("yuduliang", response.toString());
                // Any exception while reading the body, such as a null body or null data, is
                // caught and only logged, leaving the count label unchanged.
                try {
                    Read Read = response.body();
                    String mydata = Read.getData().getReads_format();
                    Log.e("yuduliang1", response.toString());
                    tvPlayCount.setText(mydata + "阅读");
                } catch (Exception error) {
                    Log.e("yuduliang", response.toString());

                }

            }


            @Override
            public void onFailure(Call<Read> call, Throwable t) {
                Log.e("yuduliang", "123");

            }
        });

        // The spider view is filled only when the article carries spider data.
        if (articleItem.getSpider() != null) {
            spiderView.setDate(articleItem);
        }


        // Both views are forced visible here even when their text is empty; only setArticleItem
        // hides them.
        tvSource.setVisibility(View.VISIBLE);
        tvPublishData.setVisibility(View.VISIBLE);

    }


    /**
     * Called by both initVideoInfoHeader and setArticleItem, so tvSummary must already be bound.
     * Each call reapplies the tip colour, the open and close icons and the tip texts. The summary
     * then shows only when non-empty. A null summary throws inside the try, and the exception is
     * swallowed, so the view keeps its previous text and visibility.
     */
    public void updateSummaryUI() {
        int colorText = Color.parseColor("#000000");
        tvSummary.setTipsColor(colorText);
        Drawable czdy = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_video_detail_content_close, null);
        tvSummary.setCollapsedDrawable(czdy);
        Drawable dyzy = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_video_detail_content_open, null);
        tvSummary.setExpandedDrawable(dyzy);

        tvSummary.setCollapsedText("收起", true);
        tvSummary.setExpandedText("展开全部", true);
        tvSummary.setShowTipsTextAndDrawable(true);
        if (articleItem != null) {
            try {
                if (articleItem.getSummary().isEmpty())
                    tvSummary.setVisibility(View.GONE);
                else
                    tvSummary.setVisibility(View.VISIBLE);
                tvSummary.setText(articleItem.getSummary());
            } catch (Exception e) {
            }

        } else {
            tvSummary.setText(null);
            tvSummary.setVisibility(View.GONE);
        }
    }



    protected void updateVideoIntroduce(String txt) {
        videoIntroduce.setText(txt);
        // A null or empty text hides the whole introduce header, not just the text view.
        if (TextUtils.isEmpty(txt)) {
            introduceViewHeader.setVisibility(View.GONE);
        } else {
            introduceViewHeader.setVisibility(View.VISIBLE);
        }
    }


    protected void intoLogin() {
        ToastUtil.show(getActivity(), R.string.please_login);
        LoginUtils.invokeLogin(getActivity());
    }


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_videovod;
    }

    /**
     * initVideoInfoHeader inflates whatever layout this returns. Any override must supply a layout
     * containing every view id looked up there, or those lookups fail.
     */
    public int getVideoInfoHeadViewResID() {
        return R.layout.aappfactory_voddetail_header_videoinfo;
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The related-news invoker is released only if one was created.
        if (relativeNewsInvoker != null) {
            relativeNewsInvoker.destory();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppfacBuyEnableUtils.refresh(getActivity(), appfacBuy);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The article and catalog are saved under the same keys initView reads, before the
        // superclass saves its own state.
        bundle.putParcelable("data", articleItem);
        bundle.putParcelable("catalog", catalogItem);

        super.onSaveInstanceState(bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLoginEvent(LoginEvent loginEvent) {
        // Delivered on the main thread. Follow status is re-checked only when the user is now
        // logged in; on a logout event the spider view is left as it is.
        if (UserInfo.getUserInfo(requireActivity()).isLogin()) {
            spiderView.checkIsAttention();
        }
    }

    /**
     * Called through the ShareComponent annotation rather than a listener interface. The tapped
     * grid item's label goes to ShareGridClickUtil together with the current article and catalog.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> l, View v, int position, long id, ShareGridItem item) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + l + "view " + v + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(item.label, articleItem, catalogItem, getActivity());
    }

}
