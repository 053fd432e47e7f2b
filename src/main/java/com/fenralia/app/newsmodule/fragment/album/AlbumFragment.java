/*
 * Shows a paged, pull-to-refresh list of an album's entries and lets the user like, share and
 * comment on the chosen entry. clickItem stores the chosen entry in the item field, which sharing,
 * liking and commenting then read, and forwards it to the AlbumClickCall taken from the host
 * activity. getAlbumDetail requests pages by pageIndex and perPageSize; one callback replaces the
 * list on a first load or refresh and appends on load-more. Like results return through
 * ILikesNumUpdate, which adjusts the badge count and the entry's support state. initArgs must run
 * before initView, and initView before initOther, because each step reads what the earlier one
 * set.
 */
package com.fenralia.app.newsmodule.fragment.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.AlbumAudioActivity;
import com.fenralia.app.newsmodule.activity.AlbumPlayActivity;
import com.fenralia.app.newsmodule.adaptor.album.AlbumListAdapter;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.BadgeView;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends BaseFragment implements AlbumClickCall, ILikesNumUpdate, AdapterView.OnItemClickListener {


    /**
     * Set in initView only when the host is AlbumPlayActivity or AlbumAudioActivity; for any other
     * host it stays null.
     */
    private AlbumClickCall call;
    private XRefreashListView listView;
    private AlbumListAdapter adapter;
    private TextView albumPlaying;
    private TextView albumTitle;
    private LikeBadgeView albumLikeBadgeView;
    private BadgeView badgeView;
    private View bottomCommentLayout;
    private TextView letmeSay;
    private View letmeSaybtn;
    private CommentInputView commentInputView;
    protected ImageButton mBtn_share;
    /**
     * The entry last chosen through clickItem. It is null until then, and while null the share
     * button does nothing and liking is disabled.
     */
    public ArticleItem item;

    /**
     * Album id from the creation arguments, sent with every page request.
     */
    private String id_2;
    /**
     * 1-based page number. Refresh resets it to 1, and load-more raises it before the request.
     */
    private int pageIndex = 1;
    private int perPageSize = 6;
    /**
     * Tells the shared request callback whether to append the page (true) or replace the list
     * (false).
     */
    private boolean isLoadMore = false;

    /**
     * Id of the entry to mark as chosen on the first load. It is -1 when the argument is absent.
     */
    private int lastItemid;
    private String title;
    /**
     * Stays true until the first replacing load succeeds, so the chosen-entry marking runs once
     * and later refreshes do not move the selection.
     */
    private boolean checkPosition = true;

    NewsLikePresenter newsLikePresenter;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;

    @Override
    public int getLayoutResID() {
        return R.layout.album_fragment_layout;
    }


    @Override
    protected void initArgs() {
        super.initArgs();
        // createBundle must already hold the album id, the entry to preselect and the header
        // title.
        id_2 = createBundle.getString("id");
        lastItemid = createBundle.getInt("lastItemid", -1);
        title = createBundle.getString("title", "");
    }

    @Override
    public void initView() {
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        bottomCommentLayout = Utility.findViewById(mRootView, R.id.bottomCommentLayout);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        mBtn_share = (ImageButton) Utility.findViewById(mRootView, R.id.btn_share);


        albumTitle = (TextView) Utility.findViewById(mRootView, R.id.albumTitle);
        albumLikeBadgeView = (LikeBadgeView) Utility.findViewById(mRootView, R.id.album_like_badgeView);
        albumLikeBadgeView.setNeedNewIcon(true);
        initShare();

        // Set to 1 only when the server config has an other-function block with support above 0.
        // The same test gates liking in clickItem.
        int otherfunction = 0;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() > 0) {
            otherfunction = 1;
        }

        if (otherfunction == 0) {
            albumLikeBadgeView.setVisibility(View.GONE); // 关闭点赞功能屏蔽点赞控件
        } else {
            albumLikeBadgeView.setVisibility(View.VISIBLE);
        }

        // Hides the share button when the tenantid string equals the tenant_jiangxi string.
        if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
            mBtn_share.setVisibility(View.GONE);
        }
        mBtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != item) {
                    // Resets the grid data before each show, so the popup always starts from the
                    // base share targets.
                    sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                    sharePopGridWindow.show(requireActivity());
                }
            }
        });


        albumPlaying = (TextView) Utility.findViewById(mRootView, R.id.album_playingTitle);
        listView = (XRefreashListView) Utility.findViewById(mRootView, R.id.albumListView);

        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);

        albumTitle.setText(title);

        // The host activity owns the AlbumClickCall that receives every chosen entry.
        if (getActivity() instanceof AlbumPlayActivity) {
            call = ((AlbumPlayActivity) getActivity()).call;
        } else if (getActivity() instanceof AlbumAudioActivity) {
            call = ((AlbumAudioActivity) getActivity()).call;
        }
        // The presenter gets this fragment as its ILikesNumUpdate, so like results arrive in
        // updateLikesSuccess and updateLikesFault.
        newsLikePresenter = new NewsLikePresenter(getActivity(), this);
        initListView();
    }

    protected void initShare() {
        // Passes this fragment as the share grid listener, so a tapped share target reaches
        // onItemClick with its grid position.
        shareGridDataUtil = new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(getActivity());
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(getActivity());
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }

    @Override
    protected void initOther() {
        // The listeners below use views found in initView, so that must run first.
        super.initOther();


        badgeView = new BadgeView(getActivity());
        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intoComment();
            }
        });
        // A successful submit closes the input and brings back the bottom bar. A failed one leaves
        // the input open.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
            }

            @Override
            public void failed() {

            }
        };


        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputComment();
            }
        });


        letmeSay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Swaps the bottom comment bar for the input view; hideInputComment reverses the
                // swap.
                bottomCommentLayout.setVisibility(View.GONE);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();

            }
        });
    }

    protected void initListView() {
        final View v = View.inflate(getActivity(), R.layout.album_wangqi_layout, null);
        // Tints the header divider with the server's color string. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        v.findViewById(R.id.viewLine).setBackgroundColor(Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor()));
        // The header shifts list positions by one relative to adapter positions.
        listView.addHeaderView(v);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports more pages.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XRefreashListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and switches the callback to replace mode.
                pageIndex = 1;
                isLoadMore = false;
                getAlbumDetail();

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failed load-more steps pageIndex
                // back so the same page is requested again.
                pageIndex++;
                isLoadMore = true;
                getAlbumDetail();


            }
        });
        adapter = new AlbumListAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        // First load: pageIndex is 1 and isLoadMore is false, so the list is replaced and the
        // preselection runs.
        getAlbumDetail();
    }


    protected void getAlbumDetail() {

        // One callback handles every outcome, and each path stops both the refresh and load-more
        // indicators.
        DataInvokeUtil.getTopicDetailById(id_2, pageIndex, perPageSize, new LoadNetworkBack<TopicDetailDataReciver>() {

            @Override
            public void Success(TopicDetailDataReciver dataReceiver) {
                listView.stopLoadMore();
                listView.stopRefresh();
                // The server's more flag decides whether another page can be pulled.
                listView.setPullLoadEnable(dataReceiver.more);
                if (isLoadMore) {
                    adapter.addDatas(dataReceiver.articleList);
                } else {
                    // Only the first replacing load marks the preselected entry, and this happens
                    // before the data is set on the adapter.
                    if (checkPosition) {
                        checkPosition(dataReceiver.articleList);
                        checkPosition = false;
                    }
                    adapter.setDatas(dataReceiver.articleList);


                }
            }

            @Override
            public void Failure(Object obj) {
                listView.stopLoadMore();
                listView.stopRefresh();
                // Undoes the early increment from onLoadMore: a failed request for page 3 sets
                // pageIndex back to 2. The guard keeps a failed refresh from dropping it below 1.
                if (isLoadMore && pageIndex > 1) {
                    pageIndex--;
                }

            }

            @Override
            public void otherData(String obj) {
                // Unlike Failure, this path leaves pageIndex as it is after a load-more.
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        }, new TopicDetailDataReciver());
    }

    /**
     * Scans the whole page for lastItemid. For ids [10, 42, 7] and lastItemid 42, setChose(1) is
     * called. If several entries match, the last one wins; with no match, nothing is chosen.
     */
    protected void checkPosition(List<ArticleItem> list) {
        for (int i = 0; i < list.size(); i++) {

            if (lastItemid == list.get(i).getId()) {
                adapter.setChose(i);
            }
        }
    }

    protected void hideInputComment() {
        bottomCommentLayout.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    protected void intoComment() {
        Intent intent = new Intent();
        // Sends the current entry as the "data" extra; it is null if nothing has been chosen yet.
        intent.putExtra("data", item);
        intent.setClass(getActivity(), XCommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void clickItem(Parcelable item) {
        this.item = (ArticleItem) item;
        // With cancelSupport 0, the entry is always treated as not yet liked, so every tap sends a
        // like rather than an unlike.
        int cancelSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getCancelSupport();
        if (cancelSupport == 0) {
            this.item.setIsSupport(0);
        }
        setCommentView();
        albumPlaying.setText(this.item.getTitle());
        // Requests the entry's like status for the badge before the host is told about the new
        // entry.
        LikeRefreshUtils.INSTANCE.getLikeStatus(getActivity(), this.item.getId(), newsLikePresenter, 1, albumLikeBadgeView);
        call.clickItem(this.item);
        int otherfunction = 0;
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() > 0) {
            otherfunction = 1;
        }

        // Binds the like badge only when the server enables the like function, the same test used
        // in initView.
        if (otherfunction == 1) {
            like();
        }
    }

    private void fenraliaAppAgent(Context context, ArticleItem articleItem) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) {
            return;
        }
        UserInfo userInfo = UserInfo.getUserInfo(context);
        Map<String, Object> map = new HashMap<>();
        map.put("tenant", context.getResources().getString(R.string.tenantid));//租户id
        map.put("act_obj", "" + articleItem.getId());//新闻id
        if (UserInfo.isLogin(context)) {
            map.put("user_id", userInfo.getUserid());//用户id
        } else {
            map.put("user_id", "0");//用户id
        }
    }


    /**
     * 喜欢
     */
    public void like() {
        // With no chosen entry, the badge is disabled so no like request can start.
        if (item == null) {
            albumLikeBadgeView.setEnabled(false);
            return;
        } else {
            albumLikeBadgeView.setEnabled(true);
            // Syncs the presenter with the entry's support state before binding the badge, so the
            // presenter knows whether the next tap likes or unlikes.
            newsLikePresenter.setIsSupport(item.getIsSupport());
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, albumLikeBadgeView, albumLikeBadgeView.getBadgeTextView(), item, getActivity(), 1);

        }


    }


    private void setCommentView() {
        // Clears the previous entry's count first, so a stale number never shows on an entry
        // without comments.
        badgeView.setText("");
        // Comments appear only when the entry's isComment is "1" and the server's is_member is
        // above 0.
        if ("1".equals(item.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
            badgeView.setTargetView(letmeSaybtn);
            badgeView.setBadgeCount(-7);
            badgeView.setText("" + item.getCommentCount());
            // Points the input at this entry so a submitted comment goes to it.
            commentInputView.articleItem = item;
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        try {
            // Reads the current count from the badge text. Text that is not a number throws
            // NumberFormatException, which is caught below, and nothing is updated.
            int num = Integer.parseInt(albumLikeBadgeView.getBadgeTextView().getText().toString());
            // An unselected badge means this reply is for a like; a selected badge means it is for
            // an unlike. A false state in the reply shows the failure toast instead.
            if (!albumLikeBadgeView.isSelected()) {
                if (!data.state) {
                    updateLikesFault(null);
                    return;
                }
                // A like on a badge showing "5" makes it "6".
                num++;
                albumLikeBadgeView.setBadgeText(String.valueOf(num));
                ToastUtil.show(albumLikeBadgeView.getContext(), R.string.dianzan_true);
                // With cancelSupport 0, the badge never stays selected, so later taps are sent as
                // likes again.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getCancelSupport() == 0) {
                    albumLikeBadgeView.setSelected(false);
                    item.setIsSupport(0);
                } else {
                    albumLikeBadgeView.setSelected(true);
                    item.setIsSupport(1);
                }
            } else {
                if (!data.state) {
                    updateLikesFault(null);
                    return;
                }
                num--;
                albumLikeBadgeView.setBadgeText(String.valueOf(num));
                ToastUtil.show(albumLikeBadgeView.getContext(), R.string.dianzan_fase);
                albumLikeBadgeView.setSelected(false);

                item.setIsSupport(0);
            }
            // Hides the count when it reaches 0, including when an unlike brings it down to zero.
            if (num <= 0) {
                albumLikeBadgeView.showBadgeText(false);
            } else {
                albumLikeBadgeView.showBadgeText(true);
            }
            // Stores the new count on the entry and syncs the presenter's support state for the
            // next tap.
            item.setSupportCount(num);
            newsLikePresenter.setIsSupport(item.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void updateLikesFault(Object data) {
        // The selected state shows whether the failed request was an unlike or a like, and the
        // toast matches it.
        if (albumLikeBadgeView.isSelected()) {
            ToastUtil.show(albumLikeBadgeView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(albumLikeBadgeView.getContext(), R.string.dianzan_fail);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped share-grid position and the current entry, with a fresh empty
        // CatalogItem, to the shared click handler.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, item, new CatalogItem(), getActivity());
    }

    @Override
    public void updateLikesNum(int num) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
