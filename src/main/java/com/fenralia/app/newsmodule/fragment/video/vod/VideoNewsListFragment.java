/*
 * Shows a catalog's article list with inline video playback. The adaptor chosen in initView
 * reports play-icon taps back through onPlayIcoClick, which creates one VideoListPlayerUtil bound
 * to the list view and attaches it to the tapped row. That single player instance is then shared
 * by the lifecycle callbacks: item clicks, hiding, losing user visibility and destruction stop or
 * release it, onPause pauses it, and onResume resumes ad playback. Data loading and the banner
 * defer to the parent fragment except for certain catalog styles.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.HistoryInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;


public class VideoNewsListFragment extends NewsListWidthBannerFragment implements PlayClickListener {

    boolean beforPauseIsNoLogin;
    /**
     * Created on the first play-icon tap and kept for the fragment's lifetime.
     */
    HistoryInvoker historyInvoker;

   /**
    * Null until the first play-icon tap, so every lifecycle callback checks it before use and
    * nothing runs while the user has never played a video.
    */
   VideoListPlayerUtil mVideoListPlayerUtil;
   @Override
    public void initView() {
        super.initView();

        // Both adaptors get this fragment as their play-click listener; catalog style 51 replaces
        // the default adaptor before either is attached to the list.
        adaptor = new VideoNewsListItemStyleAdaptor(getActivity(), catalogItem, this);
        if(catalogItem.getCatalogStyle() == 51){
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }

    @Override
    protected void getNewsListData() {

        // A null catalog counts as style 0. Style 2 loads articles by catalogID, after
        // matchLBSCataglogId, with the current user id and paging. If the invoker or id is
        // missing, it returns without loading anything, so the parent loader never runs for this
        // style.
        int type = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (type == 2) {
            matchLBSCataglogId();
            if (dataInvoker != null && catalogID != null) {
                dataInvoker.getArticleListById(catalogID, UserInfo.getUserInfo(getActivity()).getUserid(), pageNum, pageSize);
            }
            return;
        }

        super.getNewsListData();
    }

    @Override
    protected void addBanner() {

        // Any positive style clears haveBanner and skips the parent. Only a style of zero or
        // below, including a null catalog, gets the parent's banner.
        int type = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (type > 0) {
            haveBanner = false;
            return;
        }

        super.addBanner();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // After the parent handles the click, inline playback is stopped and the player is flagged
        // as left; onResume clears that flag.
        super.onItemClick(parent, view, position, id);
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.stopPlay();
            mVideoListPlayerUtil.setLeave(true);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the player only if one was created.
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onPlayIcoClick(final View item, ViewGroup viewGroup, final ArticleItem item1) {
        // Both helpers are reused across taps, so every row shares one player instance.
        if (historyInvoker == null) {
            historyInvoker = new HistoryInvoker();
        }
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }

        // The third argument is true when the article has a non-empty goods id. The click listener
        // tags the article with this catalog's id as parent, then opens it through
        // NewsItemClickUtils.
        mVideoListPlayerUtil.setPlayerContainer(item, viewGroup, !TextUtils.isEmpty(item1.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                item1.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item1.getType(), item1, catalogItem);
                NBSActionInstrumentation.onClickEventExit();

            }
        }, item1);
        // String concatenation turns a null catalogID into the text "null".
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item1);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoListPlayerUtil != null) {
            // Leaving the page only pauses the player, after setting its pagePause flag. This
            // differs from hiding, invisibility and item clicks, which call stopPlay.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }
        beforPauseIsNoLogin = UserInfo.isLogin(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoListPlayerUtil != null) {
            // Clears the leave flag set by an item click, then calls adResume; the video itself is
            // not restarted here.
            mVideoListPlayerUtil.setLeave(false);
            mVideoListPlayerUtil.getPlayer().adResume();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops playback; being shown again does not restart it.
        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager-style visibility arrives here rather than through onHiddenChanged; only losing
        // visibility stops playback.
        if (!isVisibleToUser) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }
}
