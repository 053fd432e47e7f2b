/*
 * Loads and shows the detail of one tip-off. onCreateView reads the id and status from the
 * arguments, and onViewCreated starts the detail request. A valid response goes to setData, which
 * fills the text views, builds the media grid, attaches detail components and records a read. Grid
 * taps come back through onClick, which opens either the video screen or an image gallery whose
 * indexes skip the video poster. The host is cast to BaoLiaoDetailActivity and is used for its
 * state view and article item, and lifecycle callbacks forward resume, pause and destroy to the
 * adapter.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.XdNineGridDivider;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoDetailAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.BaoLiaoDetailData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.BaoLiaoDetailModel;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.track.TYReportManager;
import com.zly.widget.CollapsedTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so the grid adapter, which receives this fragment, can report
 * cell taps by position to onClick.
 */
public class BaoLiaoDetailFragment extends BaseFragment implements OnItemClickListener {

    private TextView tvReads;

    private BaoLiaoDetailAdapter adapter;

    /**
     * Optional listener assigned from outside; when non-null, setData passes it the server status
     * and meta, and any exception it throws is printed and ignored.
     */
    public Consumer<Pair<Integer, BaoLiaoMeta>> consumer;

    /**
     * Created with three columns in initView; setData later sets the span count to 1, 2 or 3 from
     * the number of grid items.
     */
    GridLayoutManager gridLayoutManager;

    /**
     * Tip-off id from the arguments, sent as a string to the detail request and to the click
     * report.
     */
    private long id;

    /**
     * Captured in doOnSubscribe so onDestroyView can cancel a detail request that is still in
     * flight.
     */
    private Disposable detailDisposable;

    private TextView mTitle;
    private TextView mNickName;
    private TextView mContent;
    private TextView mAddTime;
    private TextView mLocation;
    private LinearLayout mReplyLayout;
    private TextView mReplyUser;
    protected CollapsedTextView mReply;
    private RecyclerView mRecyclerView;
    /**
     * Assigned in setData; onClick reads it for the video extras and the gallery content, so it
     * has no value until the detail has loaded.
     */
    private BaoLiaoMeta meta;

    /**
     * Starts from the "status" argument, defaulting to 1, and is replaced by the server's status
     * in setData.
     */
    int status;

    /**
     * Share payload: setData copies the title, summary, logo and share HTML URL into it, and
     * onItemClick hands it to the share handler.
     */
    ArticleItem articleItem = new ArticleItem();

    @Override
    public int getLayoutResID() {
        return R.layout.baoliao_detail_frag_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the activity field declared further down; setData and onClick read the host's
        // article item through it.
        activity = (BaoLiaoDetailActivity) getActivity();
        Bundle bundle = getArguments();
        // Bundle.getLong returns 0 when the key is absent.
        id = bundle.getLong("id");
        status = bundle.getInt("status", 1);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the view exists, because its result is written into views
        // looked up from that view.
        getDetail();
        // Reports the screen as shown; onDestroy sends the matching report with false.
        TYReportManager.getInstance().appViewScreen("爆料详情页",true);
    }

    /**
     * Binds the text views and sets up the grid with a three-column layout, a divider sized from
     * dimen5, and an adapter that also receives the rootScroll view.
     */
    public void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mNickName = view.findViewById(R.id.nickName);
        mContent = view.findViewById(R.id.content);
        mAddTime = view.findViewById(R.id.addTime);
        tvReads = view.findViewById(R.id.tv_bao_liao_detail_reads);
        mLocation = view.findViewById(R.id.location);
        mReplyLayout = view.findViewById(R.id.replyLayout);
        mReply = view.findViewById(R.id.mReplyText);
        mReplyUser = view.findViewById(R.id.replyUser);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);

        // Looked up through getView() rather than the view parameter, so the fragment's view must
        // already be set when this runs.
        View rootScroll = getView().findViewById(R.id.rootScroll);

        adapter = new BaoLiaoDetailAdapter(getActivity(),this, rootScroll);


        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new XdNineGridDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen5)));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // Delegates to the overload, using the root view inherited from BaseFragment.
        initView(mRootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TYReportManager.getInstance().appViewScreen("爆料详情页",false);

        if (adapter !=null){
            adapter.ondestory();
        }

    }

    /**
     * Fetches the detail by id, parses the body into BaoLiaoDetailModel and applies the shared
     * scheduler transformer. A response counts only when state is true and both data and meta are
     * present; then setData runs and the host's state view is closed. Any other response shows the
     * host's "noContent" state, and an error shows "network".
     */
    private void getDetail() {
        DataInvokeUtil.getLanmeLorApi()
                .getTipOffDetail(id + "")
                .compose(TransUtils.fastJSonTransform(BaoLiaoDetailModel.class))
                .compose(RxUtils.schedulersTransformer())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        detailDisposable = disposable;
                    }
                })
                .subscribe(new BaseController().new BaseObserver<BaoLiaoDetailModel>() {
                    @Override
                    public void onNext(BaoLiaoDetailModel baoLiaoDetailModel) {
                        if (baoLiaoDetailModel.isState() && baoLiaoDetailModel.getData() != null && baoLiaoDetailModel.getData().getMeta() != null) {
                            setData(baoLiaoDetailModel.getData());
                            closeActivityshowStateView();

                        } else {
                            showActivityStateView("noContent");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        showActivityStateView("network");
                    }
                });
    }

    /**
     * Does nothing unless the host is a BaoLiaoDetailActivity; after detach getActivity() returns
     * null, so the instanceof check fails and no state view is shown.
     */
    private void showActivityStateView(String noData) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaoLiaoDetailActivity) {
            ((BaoLiaoDetailActivity) activity).showStateView(noData, false);
        }
    }

    private void closeActivityshowStateView() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaoLiaoDetailActivity) {
            ((BaoLiaoDetailActivity) activity).closeStateView();
        }
    }

    private void setData(BaoLiaoDetailData data) {
        meta = data.getMeta();

        if (data.getMeta()!=null){
            articleItem.setTitle(data.getMeta().getTitle());
            articleItem.setSummary(data.getMeta().getSummary());
            articleItem.setLogo(data.getMeta().getLogo());
            articleItem.setUrl(data.getMeta().getShareHtml());
        }

        // The server status replaces the argument value before the consumer is notified.
        int status = data.getMeta().getStatus();
        this.status = status;
        if (consumer != null) {
            try {
                consumer.accept(Pair.create(status, data.getMeta()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows the formatted hit count, or 0 when it is empty; addReads may later overwrite this
        // with the count returned by the read call.
        String reads = TextUtils.isEmpty(data.getMeta().getHitCount_format()) ? "0" : data.getMeta().getHitCount_format();
        tvReads.setText(reads + "浏览");

        ((BaoLiaoDetailActivity) getActivity()).setArticleItem(data.getMeta());

        // Runs after the host's article item has been set from meta, because the components
        // receive activity.getArticleItem().
        commentList(data, activity.getArticleItem());

        // Grid items: at most one video poster first, then every image in the order given.
        List<ImageGridItem> mList = new ArrayList<>();

        // Only the first video entry is used; it is parsed as a JSON string, and its poster field
        // becomes a grid item flagged as video. If parsing fails, no poster is added.
        if (data.getMeta().getVideo() != null && data.getMeta().getVideo().size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(data.getMeta().getVideo().get(0));
                String url = jsonObject.optString("poster");
                mList.add(new ImageGridItem(url, true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data.getMeta().getImage() != null) {
            List<String> imageList = data.getMeta().getImage();
            for (int i = 0; i < imageList.size(); i++) {
                mList.add(new ImageGridItem(imageList.get(i), false));
            }
        }
        String catalogName = data.getMeta().getCatalogName();
        String title = data.getMeta().getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(catalogName).append("\t\t\t").append(title);
        Drawable drawable = getResources().getDrawable(R.drawable.vertical_line);
        // ImageSpan needs bounds on the drawable to measure and draw it; here they are set to the
        // drawable's intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable);
        // Replaces the middle tab with the vertical line image. Example: catalog "News" (length 4)
        // gives "News" plus three tabs at indexes 4, 5 and 6, and the span covers index 5.
        builder.setSpan(span, catalogName.length() + 1, catalogName.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTitle.setText(builder);
        mNickName.setText(data.getMeta().getNickName());
        mAddTime.setText(data.getMeta().getAddTime_format());
        mContent.setText(data.getMeta().getContent());

        // One item gives a single full-width column, 2 or 4 items give two columns (4 makes a 2x2
        // grid), and any other count, including 0 and 3, uses three.
        if (mList.size() == 1) {
            gridLayoutManager.setSpanCount(mList.size());
        } else if (mList.size() == 2 || mList.size() == 4) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }
        // Set before setGridList, so the adapter already holds the chosen span count when the new
        // items arrive.
        adapter.setSpancount(gridLayoutManager.getSpanCount());
        adapter.setGridList(mList, meta);

        // Hidden only when there is neither a poster nor an image; this method never sets it back
        // to visible.
        if (mList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
        }

        // The location line, with its label prefix, is shown only when the location text is
        // non-empty.
        if (!TextUtils.isEmpty(data.getMeta().getLocation())) {
            mLocation.setText("所在位置:" + data.getMeta().getLocation());
            mLocation.setVisibility(View.VISIBLE);
        } else {
            mLocation.setVisibility(View.GONE);
        }

        mReply.setTipsColor(DefaultBgUtil.getTintColor(requireContext()));
        // The reply block shows only when reply content exists; the reply subject becomes the
        // author line, or a fixed reply label when the subject is empty.
        if (!TextUtils.isEmpty(data.getMeta().getReplyContent())) {
            mReply.setText(data.getMeta().getReplyContent());
            if (TextUtils.isEmpty(data.getMeta().getReplySubject())) {
                mReplyUser.setText("回复:");
            } else {
                mReplyUser.setText(data.getMeta().getReplySubject());
            }
            mReplyLayout.setVisibility(View.VISIBLE);
        } else {
            mReplyLayout.setVisibility(View.GONE);
        }

        // Sends a click event with the current user, this tip-off's id, its title and its content;
        // the other two fields are passed empty.
        UserInfo userInfo = UserInfo.getUserInfo(getContext());
        AcquisitionManager.getInstance().click(userInfo, id+"", "",
                "", data.getMeta().getTitle(),data.getMeta().getContent());

        // Runs last; its success callback can update the reads label set above.
        addReads(data.getMeta());
    }

    /**
     * 记录使用量
     */
    private void addReads(BaoLiaoMeta dataBean) {
        // Calls readStatistics with the meta's id and the fixed arguments 1 and 5. On success with
        // state true, the reads value replaces the label text.
        new ReadStatusInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver message) {
                Log.d(TAG, "readStatusInvoker  success");

                if (message.state) {
                    try {
                        // If the response has no data object, optJSONObject returns null and the
                        // resulting exception is caught below, so the label keeps its value.
                        String reads = message.orginData.optJSONObject("data").optString("reads");
                        if (!TextUtils.isEmpty(reads)) {
                            tvReads.setText(reads + "浏览");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fault(Object msg) {
                // A failure is only logged, so the label keeps the hit count from setData.
                Log.d(TAG, "readStatusInvoker  fault");
            }
        }).readStatistics(dataBean.getId() + "", 1, 5);
    }


    @Override
    public void onClick(int position) {

        // position indexes the adapter's whole list, which may start with a video poster.
        boolean video = adapter.getItem(position).isVideo();

        if (video) {
            // A poster tap opens the video screen with the catalog id from the host's article item
            // and the full meta.
            Intent intent = new Intent(getActivity(), BaoLiaoVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("catalog_id", activity.getArticleItem().getCatalogId());
            bundle.putParcelable("meta", meta);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            try {
                List<ImageGridItem> data = adapter.getData();
                JSONArray array = new JSONArray();
                int videosBefore = 0;
                // Video posters are skipped, so gallery indexes differ from grid positions when a
                // video is present; the position is shifted back by the posters before it.
                for (int i = 0; i < data.size(); i++) {
                    ImageGridItem imageGridItem = data.get(i);
                    if (!imageGridItem.isVideo()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("info", meta.getContent());
                        jsonObject.put("src", imageGridItem.getPath());
                        array.put(jsonObject);
                    } else if (i < position) {
                        videosBefore++;
                    }
                }
                // Example: grid [poster, A, B] and a tap at position 2 give videosBefore 1, so the
                // gallery opens at index 1, which is B in the array [A, B].
                final int galleryPosition = position - videosBefore;
                // Gallery payload: type 2, the catalog name as title, and a JSON array of {info,
                // src} entries as the image, where each info is the tip-off content.
                ArticleItem item = new ArticleItem();
                item.setTitle(meta.getCatalogName());
                item.setImage(array.toString());
                item.setType(2);
                // getActivity() is checked again inside the runnable, so the gallery opens only
                // while the fragment is still attached.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (getActivity() == null) {
                            return;
                        }
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), 2, item, new CatalogItem(), galleryPosition, true);

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }


    /**
     * Parses each component entry as JSON into a ComponentItem, then adds the list to the
     * contentView container with the article item, the catalog id and rootScroll. Parsing stops at
     * the first entry that fails, and the items parsed before it are kept.
     */
    private void commentList(BaoLiaoDetailData data, ArticleItem articleItem1) {
        ArrayList<ComponentItem> componentItems = new ArrayList<>();
        if (data.getComponents() != null && data.getComponents().size() > 0) {
            try {
                for (int i = 0; i < data.getComponents().size(); i++) {
                    JSONObject jsonObject = new JSONObject(data.getComponents().get(i));
                    ComponentItem componentItem = new ComponentItem();
                    componentItem.parse(jsonObject);
                    componentItems.add(componentItem);
                }

            } catch (Exception e) {

            }
        }
        View rootScroll = getView().findViewById(R.id.rootScroll);
        NewsDetailComponentUtils.addComponentList((ViewGroup) findViewById(R.id.contentView), componentItems, articleItem1, getActivity(), getChildFragmentManager(), 5, this, data.getMeta().getCatalogId(), rootScroll);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Resumes the adapter's playback; the null check covers calls made before the adapter is
        // created in initView.
        if (adapter!=null){
            adapter.playResume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter!=null){
            adapter.pausePlay();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancels a pending detail request so its callback cannot run setData after the views are
        // gone.
        if (detailDisposable != null) {
            detailDisposable.dispose();
        }

        if (adapter !=null){
            adapter.ondestory();
        }

    }

    /**
     * Host activity, cast in onCreateView; setData and onClick read its article item.
     */
    BaoLiaoDetailActivity activity;

    /**
     * Marked with ShareComponent.AdapterViewItemClicked and given the tapped share item; its label
     * selects the action in ShareGridClickUtil, with articleItem as the content to share.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem obj) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        String label = ((ShareGridItem) obj).label;
        ShareGridClickUtil.ShareGridClickHandle(label, articleItem, new CatalogItem(), getActivity());
    }

}
